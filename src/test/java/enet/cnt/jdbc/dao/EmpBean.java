/*
 * Holds one employee row in four nullable wrapper fields. The empty constructor and the setters
 * let reflection fill it, and the four-argument constructor builds a filled row in one call.
 */
package enet.cnt.jdbc.dao;

import java.math.BigDecimal;

/** A plain bean filled through its setters by BeanSetDao. */
public class EmpBean {
    private Long empId;
    private String empName;
    private Integer deptNo;
    private BigDecimal salary;

    public EmpBean() {
    }

    /**
     * The salary comes in as text, so BigDecimal keeps its exact decimal digits. Text that is not
     * a number throws NumberFormatException.
     */
    public EmpBean(long empId, String empName, int deptNo, String salary) {
        this.empId = new Long(empId);
        this.empName = empName;
        this.deptNo = new Integer(deptNo);
        this.salary = new BigDecimal(salary);
    }

    public Long getEmpId() { return empId; }
    public void setEmpId(Long empId) { this.empId = empId; }
    public String getEmpName() { return empName; }
    public void setEmpName(String empName) { this.empName = empName; }
    public Integer getDeptNo() { return deptNo; }
    public void setDeptNo(Integer deptNo) { this.deptNo = deptNo; }
    public BigDecimal getSalary() { return salary; }
    public void setSalary(BigDecimal salary) { this.salary = salary; }
}
