import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.processor.DefaultFilecoreDataProc;
import com.valvalio.uip.processor.FilecoreDataProc;

/**
 * Runs the file pipeline of uip/filecore once for each business type given, as a caller of the
 * library does: the processor named by its class, a context holding the business type, process.
 * The chain, collector, matcher, distributer and their sources are the business type's settings
 * in TD_M_IFCONFIG (e.g. LineFileIn, LineFileOut in conf/db/data.sql).
 *
 * java -cp <classes and dependencies> -DINTF_WLS_HOME=<root>/ -DINTF_SYSCODE=NGPF examples/FilecorePipeline.java LineFileIn LineFileOut
 */
public class FilecorePipeline {
	public static void main(String[] args) {
		FilecoreDataProc proc = DefaultFilecoreDataProc
				.getDataProcImpl("com.valvalio.uip.filecore.processor.FilecoreDataProc");
		for (String busiType : args) {
			FilecoreContext context = new FilecoreContext();
			context.setBusiType(busiType);
			proc.process(context);
			System.out.println(busiType + " " + context.getUipSysId() + " " + context.getDealTag() + " "
					+ context.getDealInfo() + " files=" + context.getFileList());
		}
	}
}
