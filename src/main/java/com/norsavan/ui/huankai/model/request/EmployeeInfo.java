/*
 * Plain get/set bean for an employee's ehrNo and numeric employeeId, embedded by the reshop,
 * rebook and ticket-info parameters; employeeId reads 0 until set.
 */
package com.norsavan.ui.huankai.model.request;

public class EmployeeInfo {

    /**
     * ehrNo : AA11111
     * employeeId : 2222
     */

    private String ehrNo;
    private int employeeId;

    public String getEhrNo() {
        return ehrNo;
    }

    public void setEhrNo(String ehrNo) {
        this.ehrNo = ehrNo;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }
}
