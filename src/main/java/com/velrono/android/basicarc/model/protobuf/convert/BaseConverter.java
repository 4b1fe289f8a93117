package com.velrono.android.basicarc.model.protobuf.convert;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a protobuf message S to a bean T. The list form maps each element in order, leaving out
 * the ones that map to null; a null list gives an empty one.
 */
public abstract class BaseConverter<S, T> {

    public abstract T convertPb(S source);

    public List<T> convertPb(List<S> sources) {
        List<T> list = new ArrayList<T>();
        if (sources == null) {
            return list;
        }
        for (S source : sources) {
            T target = convertPb(source);
            if (target != null) {
                list.add(target);
            }
        }
        return list;
    }
}
