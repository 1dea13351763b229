import com.valvalio.ngpf.flow.api.FlowInvokeClientApi;
import com.valvalio.ngpf.vo.subs.SubscribeVo;

import java.util.HashMap;
import java.util.Map;

/**
 * A client of the started server's FlowInvokeReceiver, as flow nodes call it through
 * FlowInvokeClientApi (NGPFHttpSender posts to the address of DataSenderConfig/NGPFHttpSender):
 * runs the template node F_REMOTE|remoteEmpty on a subscribe (SVC_INVOKE_NODE, which writes
 * TL_B_FLOW_LOG) and sends the SMS of F_REMOTE|remoteSms (SVC_SEND_SMS, which writes TI_O_SMS),
 * printing each reply. Argument: the subscribe id (default: taken from the clock).
 */
public class FlowInvokeExample {
	public static void main(String[] args) throws Exception {
		// The default id is the clock in milliseconds modulo 10^9, e.g. 1700000123456 gives
		// "123456". It has at most nine digits and can repeat across runs.
		String subscribeId = args.length > 0 ? args[0] : String.valueOf(System.currentTimeMillis() % 1000000000L);
		// Both calls share this SubscribeVo, so both address the same subscribe and flow.
		SubscribeVo sv = new SubscribeVo();
		sv.setSubscribe_id(subscribeId);
		sv.setDeal_seq("1");
		sv.setExec_month(1);
		sv.setFlow_id("F_REMOTE");
		sv.setSerial_number("13900000001");
		sv.setNode_state("0");

		Map<String, Object> node = new HashMap<String, Object>();
		node.put("SUBSCRIBEVO", sv);
		node.put("FLOW_ID", "F_REMOTE");
		node.put("CURR_NODE_ID", "remoteEmpty");
		Map<String, Object> rsp = new FlowInvokeClientApi().remoteInvokeNode(node);
		System.out.println("SVC_INVOKE_NODE: " + rsp.get("X_RSPCODE") + " " + rsp.get("X_RSPDESC") + " BUSI_NODE_WONUM=" + rsp.get("BUSI_NODE_WONUM"));

		Map<String, Object> sms = new HashMap<String, Object>();
		sms.put("SUBSCRIBEVO", sv);
		sms.put("FLOW_ID", "F_REMOTE");
		sms.put("CURR_NODE_ID", "remoteSms");
		rsp = new FlowInvokeClientApi().remoteInvokeSms(sms);
		System.out.println("SVC_SEND_SMS: " + rsp.get("X_RSPCODE") + " " + rsp.get("X_RSPDESC"));
		// Exits with 0 whatever X_RSPCODE reported, also ending any threads the client left
		// running.
		System.exit(0);
	}
}
