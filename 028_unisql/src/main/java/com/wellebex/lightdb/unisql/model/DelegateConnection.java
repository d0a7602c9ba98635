/*
 * Lets wrapper objects expose the JDBC Connection, Statement or PreparedStatement they wrap, and
 * provides static helpers that strip wrapper layers to reach the innermost object. Each helper
 * loops: a layer implementing the matching interface is followed through its getter, otherwise the
 * JDBC Wrapper methods isWrapperFor and unwrap are tried to find a hidden layer. The loop stops at
 * the first layer that yields null, is not a wrapper, or throws, and returns the object it stopped
 * on.
 */
package com.wellebex.lightdb.unisql.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.function.Consumer;

public interface DelegateConnection {
    /**
     * Returning null marks this object as the innermost layer for getRawConnection.
     */
    Connection getDelegateConnection();

    /**
     * 递归获取原始Connection
     * @param connection connection
     * @param onUnwrapException 方法调用异常
     * @return 原始Connection
     */
    static Connection getRawConnection(Connection connection, Consumer<Exception> onUnwrapException) {
        // Example: A wraps B and B is a plain driver connection; A's getter yields B, B fails both
        // the instanceof and isWrapperFor checks, and B is returned.
        Connection delegate = connection;
        // Ends only when a layer yields null or a non-wrapper, so the delegate chain must not loop
        // back on itself.
        while (true) {
            if (delegate instanceof DelegateConnection) {
                Connection tempConnection = ((DelegateConnection) delegate).getDelegateConnection();
                if(tempConnection == null) {
                    return delegate;
                }else {
                    delegate = tempConnection;
                }
                continue;
            }
            try {
                // Covers proxies that do not implement the interface directly but can be unwrapped
                // to one; a null input reaches here, and its NullPointerException is handled
                // below, returning null.
                if(!delegate.isWrapperFor(DelegateConnection.class)) {
                    return delegate;
                }
                DelegateConnection tempConnection = delegate.unwrap(DelegateConnection.class);
                if(tempConnection == null) {
                    return delegate;
                }
                Connection subDelegate = tempConnection.getDelegateConnection();
                if(subDelegate != null) {
                    delegate = subDelegate;
                }else {
                    return delegate;
                }
            } catch (Exception e) {
                // SQLException or any runtime exception goes to the optional callback, and the
                // layer reached so far is returned instead of the exception propagating.
                if(onUnwrapException != null) {
                    onUnwrapException.accept(e);
                }
                return delegate;
            }
        }
    }

    interface DelegateStatement {
        Statement getDelegateStatement();
    }

    interface DelegatePreparedStatement {
        PreparedStatement getDelegatePreparedStatement();
    }

    /**
     * Same peeling as getRawConnection, applied to layers that implement DelegateStatement.
     */
    static Statement getRawStatement(Statement statement, Consumer<Exception> onUnwrapException) {
        Statement delegate = statement;
        while (true) {
            if (delegate instanceof DelegateStatement) {
                Statement tempStatement = ((DelegateStatement) delegate).getDelegateStatement();
                if(tempStatement == null) {
                    return delegate;
                }else {
                    delegate = tempStatement;
                }
                continue;
            }
            try {
                if(!delegate.isWrapperFor(DelegateStatement.class)) {
                    return delegate;
                }
                DelegateStatement tempStatement = delegate.unwrap(DelegateStatement.class);
                if(tempStatement == null) {
                    return delegate;
                }
                Statement subDelegate = tempStatement.getDelegateStatement();
                if(subDelegate != null) {
                    delegate = subDelegate;
                }else {
                    return delegate;
                }
            } catch (Exception e) {
                if(onUnwrapException != null) {
                    onUnwrapException.accept(e);
                }
                return delegate;
            }
        }
    }

    /**
     * Follows only the DelegatePreparedStatement interface, directly or through unwrap;
     * DelegateStatement layers are not consulted here.
     */
    static PreparedStatement getRawPreparedStatement(PreparedStatement preparedStatement, Consumer<Exception> onUnwrapException) {
        PreparedStatement delegate = preparedStatement;
        while (true) {
            if (delegate instanceof DelegatePreparedStatement) {
                PreparedStatement tempStatement = ((DelegatePreparedStatement) delegate).getDelegatePreparedStatement();
                if(tempStatement == null) {
                    return delegate;
                }else {
                    delegate = tempStatement;
                }
                continue;
            }
            try {
                if(!delegate.isWrapperFor(DelegatePreparedStatement.class)) {
                    return delegate;
                }
                DelegatePreparedStatement tempStatement = delegate.unwrap(DelegatePreparedStatement.class);
                if(tempStatement == null) {
                    return delegate;
                }
                PreparedStatement subDelegate = tempStatement.getDelegatePreparedStatement();
                if(subDelegate != null) {
                    delegate = subDelegate;
                }else {
                    return delegate;
                }
            } catch (Exception e) {
                if(onUnwrapException != null) {
                    onUnwrapException.accept(e);
                }
                return delegate;
            }
        }
    }
}
