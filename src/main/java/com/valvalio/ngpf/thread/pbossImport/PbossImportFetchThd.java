package com.valvalio.ngpf.thread.pbossImport;

import com.valvalio.util.thread.MULTIDoJobThd;

public class PbossImportFetchThd extends MULTIDoJobThd {
	private static final long serialVersionUID = 5692280430164439636L;

}
