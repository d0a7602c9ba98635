package com.wellebex.lightdb.tabase.base.web.dto;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The JSON answer the interceptors write when they refuse a request: a code and a message.
 */
@Data
@NoArgsConstructor
public class JsonResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String msg;

    /**
     * The Lombok no-argument constructor stays alongside this one for JSON libraries that build an
     * instance first.
     */
    public JsonResponse(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
