// Stand-in for LuaView's annotation com.taobao.luaview.annotations.Nonnull (not served by any registry).
package com.taobao.luaview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in: marks a value that must not be null. Carries no behaviour. */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
public @interface Nonnull {
}
