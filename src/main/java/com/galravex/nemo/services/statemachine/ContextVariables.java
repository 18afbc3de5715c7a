package com.galravex.nemo.services.statemachine;

import java.util.HashMap;

/**
 * The object that contains context variables - i.e. data calculated during processing of transition
 * process that will be passed to the next one <br>
 * Key in map is variable name (String) and value is the data to pass <br>
 * 
 */
public class ContextVariables {

  /**
   * Shared by every transition started without variables; nothing may be put into its map.
   */
  public static final ContextVariables EMPTY = new ContextVariables();
  
  final HashMap<String, Object> variablesMap = new HashMap<String, Object>();

  public ContextVariables() {
  }

  public ContextVariables(String variableName, Object value) {
    variablesMap.put(variableName, value);
  }
  
  /**
   * With equal names, the second value replaces the first.
   */
  public ContextVariables(String variableName1, Object value1, String variableName2, Object value2) {
    variablesMap.put(variableName1, value1);
    variablesMap.put(variableName2, value2);
  }

  /**
   * Entries are copied, so later changes to the argument are not seen here.
   */
  public ContextVariables(HashMap<String, Object> variablesMap) {
    this.variablesMap.putAll(variablesMap);
  }

  /**
   * Get variable value or null if such variable is missing
   */
  public Object getVariableValue(String variableName) {
    return variablesMap.get(variableName);
  }

  /**
   * Get variable value as string or null if such variable is missing
   */
  public String getVariableValueAsString(String variableName) {
    Object variableValue = variablesMap.get(variableName);
    // Missing names and stored nulls both yield null; values that are not strings go through
    // toString().
    return variableValue != null ? (variableValue instanceof String ? (String) variableValue : variableValue.toString()) : null; 
  }
}
