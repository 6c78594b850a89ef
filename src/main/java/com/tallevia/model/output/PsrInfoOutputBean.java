/*
 * Holds a list of PsrInfo that starts empty; the getter returns that same list, so callers adding
 * to it change this bean.
 */
package com.tallevia.model.output;

import com.tallevia.mcki.cki.model.PsrInfo;

import java.util.ArrayList;
import java.util.List;

public class PsrInfoOutputBean {
    private List<PsrInfo> psrInfos = new ArrayList<PsrInfo>();

    public List<PsrInfo> getPsrInfos() {
        return psrInfos;
    }

    public void setPsrInfos(final List<PsrInfo> psrInfos) {
        this.psrInfos = psrInfos;
    }
}
