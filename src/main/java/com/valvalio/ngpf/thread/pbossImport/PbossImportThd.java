package com.valvalio.ngpf.thread.pbossImport;

import com.valvalio.util.thread.MULTIDoJobThd;

/**
 * 老工单迁移程序 描述
 * 
 * @see MULTIDoJobThd
 * @see PbossImportControlThd
 * @see PbossImportProcessor
 */
public class PbossImportThd extends MULTIDoJobThd {

	private static final long	serialVersionUID	= -5219355453036190602L;

}
