/*
 * Checks that FilecoreCommonTools.setMethod finds the Seq setter by name and that a boxed 3
 * reaches a setter taking a primitive.
 */
package com.valvalio.uip.filecore.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.valvalio.uip.filecore.file.FilePlusVo;

/** FilecoreCommonTools' reflection helpers. */
public class FilecoreCommonToolsTest {

	@Test
	public void setMethodReachesASetterOfAPrimitiveType() {
		FilePlusVo vo = new FilePlusVo();
		FilecoreCommonTools.setMethod(vo, "Seq", 3);
		assertEquals(3, vo.getSeq());
	}
}
