/*
 * One step of an Oracle execution plan, holding the columns of a plan-table row, and also a node
 * in a tree of steps. Rows are joined by addChild, which matches a step's parent id against this
 * node's id and otherwise searches the children depth-first. getExplain walks the tree, sorting
 * each node's children by position and printing one tab-separated line per step, indented by
 * childLevel. Only some fields are printed; the rest are carried through their getters and
 * setters.
 */
package enet.cnt.sql.plan;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class OraclePlanTable implements PlanTable, Comparable{

  /**
   * Separates the three columns that getResultHeader names: step id, operation and object name.
   */
  private static final String DELIMITER = "\t";
  private static final String RESULT_HEADER = "No" + DELIMITER + "Operation" + DELIMITER + "Object Name";

  private String statementId;
  private Timestamp timestamp;
  private String remarks;
  private String operation;
  private String options;
  private String objectNode;
  private String objectOwner;
  private String objectName;
  private Long objectInstance;
  private String objectType;
  private String optimizer;
  private Long searchColumns;
  private Long id;
  private Long parentId;
  private Long position;
  private Long cost;
  private Long cardinality;
  private Long bytes;
  private String otherTag;
  private String partitionStart;
  private String partitionStop;
  private Long partitionId;
  private Long other;
  private String distribution;
  private Long cpuCost;
  private Long ioCost;
  private Long tempSpace;
  private String accessPredicates;
  private String filterPredicates;

  /**
   * Child steps, raw-typed, sorted in place by position each time getExplain runs.
   */
  private List children = new ArrayList();
  /**
   * Depth below the root, set by addChild to the parent's level plus one; the root stays 0 and
   * each level indents the operation by four spaces.
   */
  private int childLevel = 0;


  public String getResultHeader() {
    return RESULT_HEADER;
  }

  /**
   * Builds this node's line and then, each after a newline, the full text of every child, so the
   * result is the whole subtree in pre-order. Example: a root with id 0, operation SELECT
   * STATEMENT and optimizer ALL_ROWS, and a child with id 1, operation TABLE ACCESS, options FULL,
   * owner APP and name ORDERS give "0[tab]SELECT STATEMENT Optimizer mode=ALL_ROWS[tab]" then
   * "1[tab]    TABLE ACCESS FULL[tab]APP.ORDERS".
   */
  public String getExplain() {
    StringBuffer explain = new StringBuffer();
    printId(explain);
    printOperation(explain);
    printObjectName(explain);

    Collections.sort(children);
    Iterator iterator = children.iterator();
    while(iterator.hasNext()){
      OraclePlanTable pTable = (OraclePlanTable)iterator.next();
      explain.append("\n").append(pTable.getExplain());
    }
    return explain.toString();
  }

  /**
   * Attaches the step here when its parent id equals this id, otherwise offers it to each child in
   * turn and stops at the first that accepts; returns false when no node in this subtree has that
   * id, and the step is then not stored anywhere.
   */
  public boolean addChild(OraclePlanTable planTable){
    if(planTable.getParentId().equals(this.id)){
      planTable.setChildLevel(this.getChildLevel()+1);
      children.add(planTable);  
      return true;
    }else{
      Iterator iterator =children.iterator();
      boolean bAdded = false;
      while(iterator.hasNext()){
        OraclePlanTable t = (OraclePlanTable)iterator.next();
        bAdded = t.addChild(planTable);
        if(bAdded) return true;
      }
    }
    return false;
  }

  /**
   * Orders siblings by ascending position; a node with no position compares as greater than the
   * node it is compared with.
   */
  public int compareTo(Object o){
    if(this.position == null) return 1;
    
    Long objPosition = ((OraclePlanTable)o).getPosition();

    return this.position.compareTo(objPosition);
  }

  private int getInt(Long value){
    return getInt(value, 0);
  }

  /**
   * Null becomes the default, so a step without an id prints as 0.
   */
  private int getInt(Long value, int defaultValue){
    if(value == null) return defaultValue;
    return value.intValue();
  }

  private void printId(StringBuffer sb){
    sb.append(getInt(id));
  }

  private void addTab(StringBuffer sb, int level){
    for(int i = 0; i < level; ++i)
      sb.append("    ");
  }

  /**
   * The indent goes after the tab, so the id column stays aligned and only the operation text
   * shifts; options and optimizer are appended only when not blank.
   */
  private void printOperation(StringBuffer sb){
    sb.append(DELIMITER);
    addTab(sb, this.childLevel);
    sb.append(operation);
    if(StringUtils.isNotBlank(options))
      sb.append(" ").append(options);

    if(StringUtils.isNotBlank(optimizer))
      sb.append(" Optimizer mode=").append(optimizer);
  }

  /**
   * Node and owner are written only as prefixes of a non-blank object name, e.g. owner APP and
   * name ORDERS give APP.ORDERS; the type in parentheses is added even when the name is blank.
   */
  private void printObjectName(StringBuffer sb){
    sb.append(DELIMITER);

    if(StringUtils.isNotBlank(objectName)){
      if(StringUtils.isNotBlank(objectNode))
        sb.append(objectNode).append(".");
      if(StringUtils.isNotBlank(objectOwner))
        sb.append(objectOwner).append(".");

      sb.append(objectName);
    }

    if(StringUtils.isNotBlank(objectType))
      sb.append(" (").append(objectType).append(")");
  }

  public String getAccessPredicates() {
    return accessPredicates;
  }

  public void setAccessPredicates(String accessPredicates) {
    this.accessPredicates = accessPredicates;
  }

  public Long getBytes() {
    return bytes;
  }

  public void setBytes(Long bytes) {
    this.bytes = bytes;
  }

  public Long getCardinality() {
    return cardinality;
  }

  public void setCardinality(Long cardinality) {
    this.cardinality = cardinality;
  }

  public Long getCost() {
    return cost;
  }

  public void setCost(Long cost) {
    this.cost = cost;
  }

  public Long getCpuCost() {
    return cpuCost;
  }

  public void setCpuCost(Long cpuCost) {
    this.cpuCost = cpuCost;
  }

  public String getDistribution() {
    return distribution;
  }

  public void setDistribution(String distribution) {
    this.distribution = distribution;
  }

  public String getFilterPredicates() {
    return filterPredicates;
  }

  public void setFilterPredicates(String filterPredicates) {
    this.filterPredicates = filterPredicates;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getIoCost() {
    return ioCost;
  }

  public void setIoCost(Long ioCost) {
    this.ioCost = ioCost;
  }

  public Long getObjectInstance() {
    return objectInstance;
  }

  public void setObjectInstance(Long objectInstance) {
    this.objectInstance = objectInstance;
  }

  public String getObjectName() {
    return objectName;
  }

  public void setObjectName(String objectName) {
    this.objectName = objectName;
  }

  public String getObjectNode() {
    return objectNode;
  }

  public void setObjectNode(String objectNode) {
    this.objectNode = objectNode;
  }

  public String getObjectOwner() {
    return objectOwner;
  }

  public void setObjectOwner(String objectOwner) {
    this.objectOwner = objectOwner;
  }

  public String getObjectType() {
    return objectType;
  }

  public void setObjectType(String objectType) {
    this.objectType = objectType;
  }

  public String getOperation() {
    return operation;
  }

  public void setOperation(String operation) {
    this.operation = operation;
  }

  public String getOptimizer() {
    return optimizer;
  }

  public void setOptimizer(String optimizer) {
    this.optimizer = optimizer;
  }

  public String getOptions() {
    return options;
  }

  public void setOptions(String options) {
    this.options = options;
  }

  public Long getOther() {
    return other;
  }

  public void setOther(Long other) {
    this.other = other;
  }

  public String getOtherTag() {
    return otherTag;
  }

  public void setOtherTag(String otherTag) {
    this.otherTag = otherTag;
  }

  public Long getParentId() {
    return parentId;
  }

  public void setParentId(Long parentId) {
    this.parentId = parentId;
  }

  public Long getPartitionId() {
    return partitionId;
  }

  public void setPartitionId(Long partitionId) {
    this.partitionId = partitionId;
  }

  public String getPartitionStart() {
    return partitionStart;
  }
 
  public void setPartitionStart(String partitionStart) {
    this.partitionStart = partitionStart;
  }

  public String getPartitionStop() {
    return partitionStop;
  }

  public void setPartitionStop(String partitionStop) {
    this.partitionStop = partitionStop;
  }

  public Long getPosition() {
    return position;
  }

  public void setPosition(Long position) {
    this.position = position;
  }

  public String getRemarks() {
    return remarks;
  }

  public void setRemarks(String remarks) {
    this.remarks = remarks;
  }

  public Long getSearchColumns() {
    return searchColumns;
  }

  public void setSearchColumns(Long searchColumns) {
    this.searchColumns = searchColumns;
  }

  public String getStatementId() {
    return statementId;
  }

  public void setStatementId(String statementId) {
    this.statementId = statementId;
  }

  public Long getTempSpace() {
    return tempSpace;
  }

  public void setTempSpace(Long tempSpace) {
    this.tempSpace = tempSpace;
  }

  public Timestamp getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(Timestamp timestamp) {
    this.timestamp = timestamp;
  }

  public List getChildren() {
    return children;
  }

  /**
   * Replaces the list that addChild fills and getExplain sorts in place.
   */
  public void setChildren(List children) {
    this.children = children;
  }

  public int getChildLevel() {
    return childLevel;
  }

  public void setChildLevel(int childLevel) {
    this.childLevel = childLevel;
  }
}
