/*
 * Holds the engine's error and status messages as string constants. Each value is a code, a '#'
 * separator, then English text, for example "PFE-10004#NodeID is NULL.", so the code and the
 * message can be split apart on '#'.
 */
package com.valvalio.pfe.exception;

public class PFECodes {
	/**
	 * Codes 10001 to 10007 report that a required id or name argument is null.
	 */
	public static final String ERR_10001 = "PFE-10001#FlowID is NULL.";
	public static final String ERR_10002 = "PFE-10002#ProcessID is NULL.";
	public static final String ERR_10003 = "PFE-10003#Grab Targer NodeID is NULL.";
	public static final String ERR_10004 = "PFE-10004#NodeID is NULL.";
	public static final String ERR_10005 = "PFE-10005#VariableName is NULL.";
	public static final String ERR_10006 = "PFE-10006#Source NodeID is NULL.";
	public static final String ERR_10007 = "PFE-10007#Target NodeID is NULL.";
	public static final String ERR_10008 = "PFE-10008#Match Start Task fail";
	public static final String ERR_10009 = "PFE-10009#Creating flow instance failed.";
	public static final String ERR_10010 = "PFE-10010#Creating and Grab flow instance failed.";
	/**
	 * Codes 10011 to 10013 name a flow instance state: succeeded, aborted or suspended.
	 */
	public static final String ERR_10011 = "PFE-10011#FlowInst is successed.";
	public static final String ERR_10012 = "PFE-10012#FlowInst is abort.";
	public static final String ERR_10013 = "PFE-10013#FlowInst is suspended.";
	public static final String ERR_10014 = "PFE-10014#Has no task to process.";
	public static final String ERR_10015 = "PFE-10015#ActivityExecute Fail.";
	public static final String ERR_10016 = "PFE-10016#No match processInst";
	public static final String ERR_10017 = "PFE-10017#Restore Flow Instance Fail. Pool and database does not have process.";
	public static final String ERR_10018 = "PFE-10018#Process does not suspend.";
	/**
	 * Codes 10019 to 10021 concern waiting tasks: more than one, none at all, or none that
	 * matches.
	 */
	public static final String ERR_10019 = "PFE-10019#Has more than one waiting task.";
	public static final String ERR_10020 = "PFE-10020#Fetch WaitTask fail:No Waiting Task.";
	public static final String ERR_10021 = "PFE-10021#Has no match waiting task.";
	public static final String ERR_10022 = "PFE-10022#GrabTask is finished.";
	public static final String ERR_10023 = "PFE-10023#Do not find SourceNode.";
}
