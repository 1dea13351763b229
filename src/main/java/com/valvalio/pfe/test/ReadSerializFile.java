package com.valvalio.pfe.test;

import com.valvalio.util.compress.GzipObjectTools;
import com.valvalio.util.expression.VariableMap;

import java.io.IOException;

public class ReadSerializFile {

	/**
	 * Reads one gzip-serialized VariableMap snapshot from disk and prints it.
	 */
	public static void main(String[] args) {
		VariableMap var = new VariableMap();
		var.put("1", "11");
		VariableMap vars=null;
		try {
			// A path given as the first argument is read instead of the built-in one.
			vars = GzipObjectTools.readGzipObject(args.length > 0 ? args[0] : "D:\\temp\\pfe\\20140609\\20140609\\20140609000006026",VariableMap.class);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Prints "VARS: null" when either read error occurs.
		System.out.println("VARS: "+vars);
	}

}
