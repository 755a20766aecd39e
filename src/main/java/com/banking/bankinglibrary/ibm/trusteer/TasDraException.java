/*
 * Unchecked exception that names the method that failed and carries either a numeric return code
 * or a wrapped cause, with the message built from the method name.
 */
package com.banking.bankinglibrary.ibm.trusteer;

public class TasDraException extends RuntimeException{
    private int    returnCode;
    private final String methodName;


    public TasDraException(final String methodName, final int returnCode) {
        super(methodName + " failed with return code " + returnCode);
        this.returnCode = returnCode;
        this.methodName = methodName;
    }

    /**
     * This constructor leaves returnCode at its default of 0, so getReturnCode alone cannot tell a
     * cause-wrapped failure from a return code of 0.
     */
    public TasDraException(final String methodName, final Throwable e) {
        super(methodName + " failed with exception",e);
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    public int getReturnCode() {
        return returnCode;
    }

}
