/*
 * Supplies a presenter for an int search type; the caller picks its type.
 */
package com.velrono.android.module.mainsearch.result;

public interface IPresenterProvider {
    <T> T providePresenter(int searchType);
}
