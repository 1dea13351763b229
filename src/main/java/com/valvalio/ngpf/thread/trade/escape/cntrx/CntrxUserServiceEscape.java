/*
 * Writes two fixed field names, "CallingOneNumber" and "CalledOneNumber", through bml.Bchg into
 * the buffer named by the parameter definition at indexes 0 and 1; the data context and variable
 * map are not read.
 */
package com.valvalio.ngpf.thread.trade.escape.cntrx;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.VariableMap;

public class CntrxUserServiceEscape implements CommonEscape{

	@Override
	public void escape(BML bml, ParamDefinitionVo vo_paramDef,
			DataContext dataContext, VariableMap varMap) throws Exception {

		bml.Bchg(vo_paramDef.buffer_name, 0, "CallingOneNumber");
		bml.Bchg(vo_paramDef.buffer_name, 1, "CalledOneNumber");
	}

}
