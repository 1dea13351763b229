/*
 * Stand-in for the service framework's com.valvalio.service.client.ServiceFactory: calls a
 * service over HTTP. This stand-in's own form: the request {"head":{...},"data":{...}} is sent as
 * JSON text by Wade3ClientRequest (POST to url?service=<name>); the reply is JSON
 * {"head":{...},"data":[...]} (a "data" object counts as one row). Not the real library.
 */
package com.valvalio.service.client;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataOutput;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataInput;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.service.client.request.Wade3ClientRequest;

public class ServiceFactory {

	/**
	 * Calls service at url with input and returns the reply.
	 * 
	 * @param charset charset of request and reply, null for UTF-8
	 * @param useCache reusing earlier replies is not part of this stand-in: must be false
	 * @param async asynchronous calls are not part of this stand-in: must be false
	 * @param connectTimeout connect timeout in milliseconds
	 * @param readTimeout read timeout in milliseconds
	 */
	public static IDataOutput call(String url, String service, DataInput input, String charset,
			boolean useCache, boolean async, int connectTimeout, int readTimeout) throws Exception {
		if (useCache || async) {
			throw new UnsupportedOperationException("cached or asynchronous calls are not supported");
		}
		String reply = Wade3ClientRequest.request(url, service, input.toString(),
				charset == null ? "UTF-8" : charset, connectTimeout, readTimeout);
		IData all = new DataMap(reply);
		final IData head = all.get("head") == null ? new DataMap() : (IData) all.get("head");
		final IDataset data;
		if (all.get("data") instanceof IData) {
			data = new DatasetList();
			data.add(all.get("data"));
		} else {
			data = all.get("data") == null ? new DatasetList() : all.getDataset("data");
		}
		return new IDataOutput() {
			public IData getHead() {
				return head;
			}

			public IDataset getData() {
				return data;
			}
		};
	}
}
