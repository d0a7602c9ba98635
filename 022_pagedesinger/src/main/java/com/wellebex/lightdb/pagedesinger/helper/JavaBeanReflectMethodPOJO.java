/*
 * Holds the reflective description of one callable service method: the code it is registered
 * under, the method name and Method object, the class that executes it, its argument type, a
 * parameter type string, and flags for no arguments, a base parameter, and list input. It is a
 * plain mutable bean with value equality over all nine instance fields, so two descriptors built
 * from the same entry compare equal and hash alike. The executeClass and clz accessor pairs read
 * and write the same field, so setting either one changes what both getters return.
 */
package com.wellebex.lightdb.pagedesinger.helper;

import java.io.Serializable;
import java.lang.reflect.Method;

public class JavaBeanReflectMethodPOJO implements Serializable {
    /**
     * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -3044263776389010576L;
    private String serviceCode;
    private String methodName;
    private Method method;
    private Class<?> argumentsType;
    /**
     * Its getter does no defaulting, so unlike hasBaseParameter and listType this flag can be read
     * back as null.
     */
    private Boolean noArguments;
    /**
     * Single backing field shared by getExecuteClass/setExecuteClass and getClz/setClz.
     */
    private Class clz;
    private Boolean hasBaseParameter;
    private Boolean listType;
    private String paramsType;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    /**
     * Reads clz, the same value getClz returns.
     */
    public Class getExecuteClass() {
        return clz;
    }

    /**
     * Writes the same field as setClz, so whichever of the two is called last wins.
     */
    public void setExecuteClass(Class executeClass) {
        this.clz = executeClass;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public Class<?> getArgumentsType() {
        return argumentsType;
    }

    public void setArgumentsType(Class<?> argumentsType) {
        this.argumentsType = argumentsType;
    }

    public Boolean getNoArguments() {
        return noArguments;
    }

    public void setNoArguments(Boolean noArguments) {
        this.noArguments = noArguments;
    }

    /**
     * A null flag is reported as false, so a descriptor whose flag was never set behaves as one
     * without a base parameter; the result is never null.
     */
    public Boolean getHasBaseParameter() {
        return hasBaseParameter == null ? false : hasBaseParameter.booleanValue();
    }

    public void setHasBaseParameter(Boolean hasBaseParameter) {
        this.hasBaseParameter = hasBaseParameter;
    }

    /**
     * Same defaulting as getHasBaseParameter: an unset flag reads as false.
     */
    public Boolean getListType() {
        return listType == null ? false : listType.booleanValue();
    }

    public void setListType(Boolean listType) {
        this.listType = listType;
    }

    public String getParamsType() {
        return paramsType;
    }

    public void setParamsType(String paramsType) {
        this.paramsType = paramsType;
    }

    public Class getClz() {
        return clz;
    }

    public void setClz(final Class clz) {
        this.clz = clz;
    }

    /**
     * Compares field by field through the getters with null-safe equals, returning false at the
     * first mismatch; because the getters default, a stored null and a stored false count as equal
     * for hasBaseParameter and listType, but not for noArguments.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof JavaBeanReflectMethodPOJO)) {
            return false;
        }
        JavaBeanReflectMethodPOJO other = (JavaBeanReflectMethodPOJO) o;
        // The reverse canEqual check lets a subclass that overrides canEqual refuse equality with
        // a plain instance, keeping equals symmetric.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        Object this$serviceCode = this.getServiceCode();
        Object other$serviceCode = other.getServiceCode();
        if (this$serviceCode == null ? other$serviceCode != null : !this$serviceCode.equals(other$serviceCode)) {
            return false;
        }
        Object this$methodName = this.getMethodName();
        Object other$methodName = other.getMethodName();
        if (this$methodName == null ? other$methodName != null : !this$methodName.equals(other$methodName)) {
            return false;
        }
        Object this$method = this.getMethod();
        Object other$method = other.getMethod();
        if (this$method == null ? other$method != null : !this$method.equals(other$method)) {
            return false;
        }
        Object this$argumentsType = this.getArgumentsType();
        Object other$argumentsType = other.getArgumentsType();
        if (this$argumentsType == null ? other$argumentsType != null : !this$argumentsType.equals(other$argumentsType)) {
            return false;
        }
        Object this$noArguments = this.getNoArguments();
        Object other$noArguments = other.getNoArguments();
        if (this$noArguments == null ? other$noArguments != null : !this$noArguments.equals(other$noArguments)) {
            return false;
        }
        Object this$clz = this.getClz();
        Object other$clz = other.getClz();
        if (this$clz == null ? other$clz != null : !this$clz.equals(other$clz)) {
            return false;
        }
        Object this$hasBaseParameter = this.getHasBaseParameter();
        Object other$hasBaseParameter = other.getHasBaseParameter();
        if (this$hasBaseParameter == null ? other$hasBaseParameter != null : !this$hasBaseParameter.equals(other$hasBaseParameter)) {
            return false;
        }
        Object this$listType = this.getListType();
        Object other$listType = other.getListType();
        if (this$listType == null ? other$listType != null : !this$listType.equals(other$listType)) {
            return false;
        }
        Object this$paramsType = this.getParamsType();
        Object other$paramsType = other.getParamsType();
        if (this$paramsType == null ? other$paramsType != null : !this$paramsType.equals(other$paramsType)) {
            return false;
        }
        return true;
    }

    /**
     * A subclass that adds state overrides this to accept only its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof JavaBeanReflectMethodPOJO;
    }

    /**
     * Folds every field in with multiplier 59 and 43 for null, in the same order and through the
     * same getters as equals, so equal objects hash alike; for example a null serviceCode turns
     * the starting 1 into 1*59+43 = 102 before the next field is mixed in.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $serviceCode = this.getServiceCode();
        result = result * PRIME + ($serviceCode == null ? 43 : $serviceCode.hashCode());
        Object $methodName = this.getMethodName();
        result = result * PRIME + ($methodName == null ? 43 : $methodName.hashCode());
        Object $method = this.getMethod();
        result = result * PRIME + ($method == null ? 43 : $method.hashCode());
        Object $argumentsType = this.getArgumentsType();
        result = result * PRIME + ($argumentsType == null ? 43 : $argumentsType.hashCode());
        Object $noArguments = this.getNoArguments();
        result = result * PRIME + ($noArguments == null ? 43 : $noArguments.hashCode());
        Object $clz = this.getClz();
        result = result * PRIME + ($clz == null ? 43 : $clz.hashCode());
        Object $hasBaseParameter = this.getHasBaseParameter();
        result = result * PRIME + ($hasBaseParameter == null ? 43 : $hasBaseParameter.hashCode());
        Object $listType = this.getListType();
        result = result * PRIME + ($listType == null ? 43 : $listType.hashCode());
        Object $paramsType = this.getParamsType();
        result = result * PRIME + ($paramsType == null ? 43 : $paramsType.hashCode());
        return result;
    }

    /**
     * Flags print through their getters, so an unset hasBaseParameter or listType shows false
     * while an unset noArguments shows null.
     */
    public String toString() {
        return "JavaBeanReflectMethodPOJO(serviceCode=" + this.getServiceCode() + ", methodName=" + this.getMethodName() + ", method=" + this.getMethod() + ", argumentsType=" + this.getArgumentsType() + ", noArguments=" + this.getNoArguments() + ", clz=" + this.getClz() + ", hasBaseParameter=" + this.getHasBaseParameter() + ", listType=" + this.getListType() + ", paramsType=" + this.getParamsType() + ")";
    }

}
