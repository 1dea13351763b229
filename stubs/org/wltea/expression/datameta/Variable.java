/*
 * Stand-in for org.wltea.expression.datameta.Variable of IK Expression: a named value an
 * expression can refer to. Not the real library.
 */
package org.wltea.expression.datameta;

public class Variable {

	private String variableName;

	private Object variableValue;

	private Variable(String variableName, Object variableValue) {
		this.variableName = variableName;
		this.variableValue = variableValue;
	}

	public static Variable createVariable(String variableName, Object variableValue) {
		return new Variable(variableName, variableValue);
	}

	public String getVariableName() {
		return variableName;
	}

	public Object getVariableValue() {
		return variableValue;
	}
}
