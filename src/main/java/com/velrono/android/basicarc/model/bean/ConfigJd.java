package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Resource item "jd": regexes of JD pages.
 */
public class ConfigJd implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<String> jdRegList = new ArrayList<String>();
}
