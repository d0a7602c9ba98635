package com.wellebex.lightdb.tabase.license.model;

/**
 * Result of a remote command: its standard output, standard error and exit status.
 */
public class SshResponse {

    private final String out;

    private final String err;

    /**
     * A boxed Integer that the constructor does not check, so it may be null.
     */
    private final Integer status;

    /**
     * All fields are final, so an instance never changes after construction.
     */
    public SshResponse(String out, String err, Integer status) {
        this.out = out;
        this.err = err;
        this.status = status;
    }

    public String getOut() {
        return out;
    }

    public String getErr() {
        return err;
    }

    public Integer getStatus() {
        return status;
    }
}
