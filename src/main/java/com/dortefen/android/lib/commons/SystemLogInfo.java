/*
 * Stores the header fields of the app's logs, each filled through its own setter. Nothing here
 * reads the fields back or checks their values.
 */
package com.dortefen.android.lib.commons;

/**
 * The header of the app's logs: version, model, system version, channel and connection type.
 */
public class SystemLogInfo {
    private String version;
    private String asm;
    private String asv;
    private String af;
    private String abt;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAsm(String asm) {
        this.asm = asm;
    }

    public void setAsv(String asv) {
        this.asv = asv;
    }

    public void setAf(String af) {
        this.af = af;
    }

    public void setAbt(String abt) {
        this.abt = abt;
    }
}
