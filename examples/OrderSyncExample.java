import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataInput;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.ngpf.receiver.OrderReceiver;

/**
 * Does the framework container's part for the service OrderReceiver.orderSync: builds the request
 * (one trade of eparchy 0731 with a service and a resource ledger row), calls the service and prints
 * the reply. The rows land in TF_B_TRADE_SVC, TF_B_TRADE_RES, then TF_B_TRADE, and TL_B_TRANS_LOG.
 * Argument: the trade id (default: taken from the clock).
 */
public class OrderSyncExample {
	public static void main(String[] args) throws Exception {
		// The default trade id is milliseconds modulo 10^9, at most nine digits, e.g.
		// 1700000123456 gives 123456.
		String tradeId = args.length > 0 ? args[0] : String.valueOf(System.currentTimeMillis() % 1000000000L);

		IData trade = new DataMap();
		trade.put("TRADE_ID", tradeId);
		// The order id is "9" followed by the trade id, e.g. 9123456.
		trade.put("ORDER_ID", "9" + tradeId);
		trade.put("USER_ID", "1001");
		trade.put("SERIAL_NUMBER", "13800000001");
		trade.put("TRADE_TYPE_CODE", "10");
		// The trade's own eparchy matches the routing eparchy set below.
		trade.put("EPARCHY_CODE", "0731");
		IData svc = new DataMap();
		svc.put("USER_ID", "1001");
		svc.put("SERVICE_ID", "15");
		svc.put("MODIFY_TAG", "0");
		IData res = new DataMap();
		res.put("USER_ID", "1001");
		res.put("RES_TYPE_CODE", "1");
		res.put("RES_CODE", "460001234567890");

		IData data = new DataMap();
		data.put("ROUTE_EPARCHY_CODE", "0731");
		data.put("TF_B_TRADE", list(trade));
		data.put("TF_B_TRADE_SVC", list(svc));
		data.put("TF_B_TRADE_RES", list(res));

		DataInput reply = new OrderReceiver().orderSync(data);
		System.out.println(reply);
		System.exit(0);
	}

	/**
	 * Wraps one row as the dataset each ledger key expects.
	 */
	static IDataset list(IData row) {
		IDataset set = new DatasetList();
		set.add(row);
		return set;
	}
}
