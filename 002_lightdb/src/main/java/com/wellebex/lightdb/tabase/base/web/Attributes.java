/*
 * Stores and reads console session and request attributes under fixed keys from the Name enum, so
 * callers never spell the key strings themselves. Each session operation has one overload for a
 * Shiro Session and one for a servlet HttpSession. The HttpServletRequest overloads go through
 * request.getSession(). Reads are unchecked casts to whatever type the caller expects.
 */
package com.wellebex.lightdb.tabase.base.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.shiro.session.Session;

/**
 * The names under which the console keeps the signed-in tenant, user and tokens in the session
 * (Shiro or servlet) and in the request.
 */
public final class Attributes {

    /**
     * Each constant maps to the string key actually stored; changing a string changes the key that
     * values are stored and found under.
     */
    public enum Name {
        USER("user"),
        TENANT("tenant"),
        LOGINFO("loginfo"),
        ROLESID("rolesId"),
        TOKEN("token"),
        AUTH_TOKEN("authToken"),
        PERMISSION("permission");

        private final String name;

        Name(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private Attributes() {
    }

    public static void exposeSessionAttribute(Session session, Name name, Object value) {
        session.setAttribute(name.getName(), value);
    }

    public static void exposeSessionAttribute(HttpSession session, Name name, Object value) {
        session.setAttribute(name.getName(), value);
    }

    public static void exposeSessionAttribute(HttpServletRequest request, Name name, Object value) {
        // In the servlet API, getSession() with no argument creates a session when none exists, so
        // the value always lands in a session.
        exposeSessionAttribute(request.getSession(), name, value);
    }

    public static void exposeRequestAttribute(HttpServletRequest request, Name name, Object value) {
        request.setAttribute(name.getName(), value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T retrieveSessionAttribute(Session session, Name name) {
        // The cast is unchecked: a value of another type fails only where the caller uses it as T,
        // with a ClassCastException, and an absent attribute yields null.
        return (T) session.getAttribute(name.getName());
    }

    @SuppressWarnings("unchecked")
    public static <T> T retrieveSessionAttribute(HttpSession session, Name name) {
        return (T) session.getAttribute(name.getName());
    }

    public static <T> T retrieveSessionAttribute(HttpServletRequest request, Name name) {
        // Goes through the HttpSession overload, so a missing attribute comes back as null.
        return retrieveSessionAttribute(request.getSession(), name);
    }

    public static void clearSessionAttribute(Session session, Name name) {
        session.removeAttribute(name.getName());
    }

    public static void clearSessionAttribute(HttpSession session, Name name) {
        session.removeAttribute(name.getName());
    }
}
