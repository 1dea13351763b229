/*
 * Reads a zipped order file whose records are split by the character with code 1, checks its
 * header count, and hands each record to OrderSyncBean while tracking done, error and finished
 * counts on the shared OrderFileVo. distribute seeds the counters from the vo, readZipFile streams
 * the archive in 2048-char chunks through parseBuff and findDivide, and parseData dispatches
 * record 0 to parseHead and later records to parseBody. Record numbers at or below the stored
 * finish count are skipped, so an interrupted file resumes where it stopped. A per-minute flow
 * limit throttles inserts while the control thread's flag is set. The zip is moved to a backup
 * directory only when parsing succeeds.
 */
package com.valvalio.ngpf.filecore.ordersync;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataInput;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.ngpf.bean.ordersync.OrderSyncBean;
import com.valvalio.ngpf.bean.ordersync.OrderSyncFileDao;
import com.valvalio.ngpf.thread.ordersync.OrderSyncFileControlThd;
import com.valvalio.ngpf.vo.file.OrderFileVo;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.file.FileTools;
import com.valvalio.util.logger.UIPLogger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.log4j.Logger;

public class OrderSyncFileDistribute {
	Logger logger = UIPLogger.getLogger(this.getClass());

	/**
	 * Must be set through setOfv before distribute, which reads and updates it throughout.
	 */
	private OrderFileVo ofv = null; // 文件基本配置
	private String busiType = ""; // 业务类型
	private String backupPath = "";
	/**
	 * Replaced in readZipFile when the business type configures charSet.
	 */
	private String charSet = "GB2312";

	/**
	 * Resume point: records with a number at or below this are skipped.
	 */
	private long startNum = 0;
	/**
	 * Record count parsed from the header, compared with totalNum at the end.
	 */
	private long headTotalNum = 0;
	/**
	 * Starts at the resume point and grows by one per processed record, so it covers skipped
	 * records too.
	 */
	private long totalNum = 0; 
	private long finishNum = 0;
	/**
	 * Records that OrderSyncBean accepted.
	 */
	private long doneNum = 0;
	private long errNum = 0;
	// 流量控制定义单位：条/分钟 1条/f xf等同于1分钟/x条。 流控机制就是 起飞时间 > 运行时间
	private int flowCtrlNumPerMin = 3000;

	private boolean isMakeFileHead = false;

	/**
	 * Carries a partial record across chunk boundaries until its separator arrives; parseData
	 * clears it.
	 */
	private char[] databuf = null;

	/**
	 * Time of the last insert, so the flow-control sleep subtracts time already spent.
	 */
	private long lastInsTime = System.currentTimeMillis();
	private BML errData = null;

	/**
	 * Scan cursor into the current chunk; findDivide advances it past each separator.
	 */
	public int startPos = 0; // 裁剪有效值起始位置

	/**
	 * Record number within the file; 0 is the header.
	 */
	private int lineNum = 0;

	public OrderSyncFileDistribute(String busiType) {
		logger.debug("[OrderFile][Distribute]Create Distributer Instance, BusiType="
				+ busiType);
		this.busiType = busiType;
		ConfigManager config = ConfigManager.getInstance();
		this.backupPath = config.getParamValue(busiType, "BackupPath"); // 备份目录
		try {
			this.flowCtrlNumPerMin = Integer.parseInt(config.getParamValue(
					busiType, "FlowCtrlNumPerMin"));
		} catch (Exception e) {
			// A missing or non-numeric setting falls back to 6000 per minute.
			this.flowCtrlNumPerMin = 6000;
			logger.debug("[OrderFile][Distribute]Config Not Find: FlowCtrlNumPerMin set defult, 6000");
		}
		logger.debug("[OrderFile][Distribute]Create Distributer Instance, flowCtrlNumPerMin="
				+ flowCtrlNumPerMin);
	}

	public OrderFileVo getOfv() {
		return ofv;
	}

	public String getBusiType() {
		return busiType;
	}

	public void setBusiType(String busiType) {
		this.busiType = busiType;
	}

	public void setOfv(OrderFileVo ofv) {
		this.ofv = ofv;
	}

	// 判断是否为预约文件
	public String isScheduleFile(String fileName) {
		// Returns "1" only when the name starts with PF_ORDER_SCHEDULE; a name that merely
		// contains it elsewhere gives "0".
		String result = "0";
		if (fileName.indexOf("PF_ORDER_SCHEDULE") == 0) {
			result = "1";
		}
		return result;
	}

	/**
	 * 业务分发.
	 * 
	 * @throws Exception
	 */
	public void distribute() throws Exception {
		// Restores counters from the vo so a rerun continues from its last finish count.
		long finish_num = ofv.getFinish_num();
		finishNum = finish_num;
		totalNum = finish_num;
		startNum = finish_num;
		doneNum = ofv.getDone_num();
		errNum = ofv.getError_num();
		ofv.setSchedule_tag(isScheduleFile(ofv.getFile_name()));

		this.readZipFile(ofv.getFile_path());

		// Not reached when readZipFile throws, so a failed file stays where it is.
		moveZipFile(ofv.getFile_path());
	}

	// 把订单压缩文件备份到备份目录
	public void moveZipFile(String path) {
		// With no backup path configured, the file is left in place.
		if (!StringTools.isValid(backupPath))
			return;
		backupPath = FileTools.addPathSeparatorByString(backupPath);
		// backupPath is overwritten with the resolved value, so a later call starts from that
		// value.
		backupPath = FilecoreCommonTools.simpleExpressReplace(backupPath, null);
		FileTools.mkdirs(backupPath);
		FileTools.moveFileWithTimestamp(path, backupPath, ".");
	}

	public void parseBuff(char[] c, boolean isFinal) throws Exception {
		boolean hasNext = true;
		// Each new chunk is scanned from its beginning.
		startPos = 0;
		while (hasNext) {
			int ret = this.findDivide(c);
			switch (ret) {
			case -1:
				hasNext = false;
				break;
			case 0: {
				hasNext = false;
			}
				break;
			// Separator at index 0 closes the record carried from the previous chunk.
			case 1: { // 只有最后新的数据，无需id，已包含之前的buff
				parseData(databuf, databuf.length, startNum);
				logger.debug(databuf);
				lineNum++;
			}
				break;
			case 2: {
				parseData(databuf, databuf.length, startNum);
				logger.debug(databuf);
				lineNum++;
			}
				break;
			// Separator was the chunk's last char, so nothing remains to scan.
			case 3: {
				parseData(databuf, databuf.length, startNum);
				logger.debug(databuf);
				lineNum++;
				hasNext = false;
			}
				break;
			}
		}
	}

	public void readZipFile(String filePath) throws Exception {
		long beginTime = System.currentTimeMillis();
		if (!StringTools.isValid(filePath)) {
			throw new Exception("文件路径无效");
		}
		ConfigManager config = ConfigManager.getInstance();
		String charset = config.getParamValue(busiType, "charSet");
		if (StringTools.isValid(charset)) {
			charSet = charset;
		}
		String zipfileName = FileTools.getFileNameByString(filePath);
		// Entry name is the zip name without its extension; the extension is found
		// case-insensitively but the original case of the base name is kept.
		String unZipfileName = zipfileName.substring(0,
				zipfileName.toLowerCase().lastIndexOf(".zip")); // 压缩包中的文件名
		ArchiveInputStream input = new ZipArchiveInputStream(
				new FileInputStream(filePath), "GB2312", false); // 压缩文件读取

		ArchiveEntry ae = null; // 压缩包文件流描述

		int rf;
		final int BUFFSIZE = 2048; // 指定缓冲
		char[] cbuf = new char[BUFFSIZE];
		InputStreamReader isr = null;
		BufferedReader br = null;
		OrderSyncFileDao dao = new OrderSyncFileDao();

		try {
			ae = input.getNextEntry();
			boolean hasFile = false;
			// Only the first entry is examined: a matching name is read fully and then the loop
			// breaks; any other name leaves hasFile false.
			while (ae != null && unZipfileName.equals(ae.getName())) {

				{
					hasFile = true;
					isr = new InputStreamReader(input, charSet);
					br = new BufferedReader(isr);
					while ((rf = br.read(cbuf)) > 0) {
						char[] c = new char[rf];
						System.arraycopy(cbuf, 0, c, 0, rf);

						parseBuff(c, false);
					}
					// The last record needs no trailing separator; whatever remains buffered is
					// parsed here.
					if (databuf != null) {
						parseData(databuf, databuf.length, startNum);
					}
				}
				break;
			}
			if (!hasFile) {
				ofv.setState("4");
				throw new Exception("压缩文件不正确，找不到有效的数据文件");
			}

			// Example: header says 120, resume point 50, records 51 to 120 processed, so totalNum
			// is 50 + 70 = 120 and the check passes.
			if (totalNum != headTotalNum) {
				String errmessage = "订单文件的文件头数据总数与实际数据总数不一致: 实际" + totalNum + " / 文件头"
						+ headTotalNum;
				logger.error("[OrderFile][Distribute]" + errmessage);
				ofv.setState("4");
				ofv.setTotal_num(this.headTotalNum);
				ofv.setDeal_info(errmessage);
				throw new Exception(errmessage);
			}

			ofv.setDone_num(this.doneNum);
			ofv.setFinish_num(this.finishNum);
			ofv.setError_num(this.errNum);
			ofv.setTotal_num(this.totalNum);

			// Record errors mark the file with state 3; header and count problems use state 4, and
			// only the state 2 success path calls updateByVo here.
			if (errNum > 0) {
				logger.debug("[OrderFile][Distribute]File Has Wrong. Path="
						+ filePath);
				ofv.setDeal_info("订单解析时有错单");
				ofv.setState("3");
				throw new Exception("订单解析时有错单");
			}
			ofv.setState("2");
			dao.updateByVo(ofv);
			UIPLogger
					.logExecuteTime(logger, beginTime, "[OrderFile][Distribute]订单文件解析");
			logger.debug("[OrderFile][Distribute][" + ofv.getFile_name()
					+ "]订单文件读取并解析入库完毕, 总数:" + totalNum + ", 完成:" + finishNum
					+ ", 错误:" + errNum);

		} catch (Exception e) {
			throw e;
		} finally {
			dao.cleanDBBean();
			if (br != null) {
				br.close();
			}
			if (isr != null) {
				isr.close();
			}
			if (input != null) {
				input.close();
			}
		}

	}

	public void parseData(char[] buf, int bufLen, long startNum)
			throws Exception {
		String data = new String(buf, 0, bufLen);
		this.databuf = null;
		try {
			// Header parse returns before the counters grow, so the header is never counted in
			// totalNum.
			if (lineNum == 0) {
				logger.debug("[OrderFile][Distribute]Parse File Head.");
				try {
					this.parseHead(data);
					ofv.setTotal_num(this.headTotalNum);
					isMakeFileHead = true;
					return;
				} catch (Exception e) {
					logger.debug(
							"[OrderFile][Distribute]Parse File Head has Exception.",
							e);
					isMakeFileHead = true;
					ofv.setState("4");
					ofv.setDeal_info("订单文件头错误");
					throw e;
				}
			} else {
				if (lineNum > startNum) {
					try {
						ofv.setFinish_num(lineNum);
						ofv.setError_num(this.errNum);
						if (OrderSyncFileControlThd.isFLOW_CTRL_TAG()) {
							// 流量控制
							long sleepTime = 60 * 1000 / flowCtrlNumPerMin;
							sleepTime -= (System.currentTimeMillis() - this.lastInsTime); // 实际sleep时间。扣除已经跑的时间
							try {
								if (sleepTime > 0)
									Thread.sleep(sleepTime);
							} catch (Exception e1) {
								logger.error(
										"[OrderFile][Distribute]流量控制时线程休眠出错",
										e1);
							}
						}

						this.parseBody(data, lineNum);
						this.lastInsTime = System.currentTimeMillis();

						ofv.setDone_num(this.doneNum);

					} catch (Exception e) {
						logger.debug("[OrderFile][Distribute]Write Error Data.",
								e);
						ofv.setRsp_num(ofv.getRsp_num() + 1);
						errData = new BML();
						errNum++;
						errData.Bappend("TYPE", "WRONG");
						errData.Bappend("SEQ", lineNum);
						errData.Bappend("DESC", e.toString());
					}
				} else { // 断点续传情况走此分支
					databuf = null;
					return;
				}
			}
		} catch (Exception e) {
			throw e;
		}
		totalNum++;
		finishNum++;
	}

	public void parseHead(String head) throws Exception {
		// 解析文件头
		if (!StringTools.isValid(head)) {
			logger.error("[OrderFile][Distribute]文件头为空");
			throw new Exception("文件头为空");
		}
		String str = "";
		try {
			// Takes the digits after the last underscore, e.g. "..._120" gives 120; a non-numeric
			// tail throws and parseData marks the file state 4.
			str = head.substring(head.lastIndexOf("_") + 1);
			this.headTotalNum = Integer.parseInt(str);
		} catch (Exception e) {
			logger.debug("[OrderFile][Distribute]文件头解析不正确：" + head, e);
			throw e;
		}

	}

	public void parseBody(String data, long lineNum) throws Exception {
		// Blank records count toward totalNum in parseData but not toward doneNum.
		if (!StringTools.isValid(data)) // 空行直接略过
			return;
		// 处理解析的订单内容
		IData idata = new DataMap(data);
		OrderSyncBean ob = new OrderSyncBean();
		DataInput result = ob.orderFileParse(idata, this.ofv, lineNum);
		// Success only when result type is "0" and result code is "0000"; anything else throws so
		// parseData records it as an error.
		if ("0".equals(result.getHead().getString("X_RESULTTYPE"))
				&& "0000".equals(result.getHead().getString("X_RESULTCODE"))) {
			doneNum++;
		} else {
			throw new Exception("解析订单数据出错：" + result);
		}
	}

	/**
	 * 查找分隔符出现的位置. 若没有一条完整记录，则把剩余内容追加到缓存中
	 * 
	 * @param cbuf
	 */
	public int findDivide(char[] cbuf) {
		if (null == cbuf || cbuf.length == 0) {
			return -1;
		}
		for (int i = startPos; i < cbuf.length; i++) {
			if (cbuf[i] == 1) {
				if (i == 0) { // 首字符为分隔符,直接略过
					// Makes sure parseData gets an array even when nothing was carried over.
					if (this.databuf == null)
						this.databuf = new char[0];
					startPos = i + 1;
					return (1); // 缓存中为上一段的完整数据
				} else {
					this.databuf = apendArray(cbuf, startPos, this.databuf, i
							- startPos);
					startPos = i + 1;
					if (i == cbuf.length - 1) // 尾字符是分隔符，直接完成当前缓存
						return 3;
					else
						return 2;
				}
			}
		}
		this.databuf = apendArray(cbuf, startPos, this.databuf, cbuf.length
				- startPos);
		return 0;
	}

	/**
	 * 合并序列.
	 */
	private static char[] apendArray(char[] src, int srcPos, char[] dest,
			int length) {
		// Returns a new array of dest followed by length chars of src from srcPos; with a null or
		// empty dest it is just that slice.
		if (null == dest || dest.length < 1) {
			char[] copy = new char[length];
			System.arraycopy(src, srcPos, copy, 0, length);
			return copy;
		}

		char[] copy = new char[dest.length + length];
		System.arraycopy(dest, 0, copy, 0, dest.length);
		System.arraycopy(src, srcPos, copy, dest.length, length);
		return copy;
	}

	/**
	 * 合并序列.
	 */
	private static char[] copyArray(char[] c, char[] tmp) {
		// Returns the two arrays joined in a new array, or a copy of tmp when c is null or empty.
		if (null == c || c.length < 1) {
			char[] copy = new char[tmp.length];
			System.arraycopy(tmp, 0, copy, 0, tmp.length);
			return copy;
		}

		char[] copy = new char[c.length + tmp.length];
		System.arraycopy(c, 0, copy, 0, c.length);
		System.arraycopy(tmp, 0, copy, c.length, tmp.length);
		return copy;
	}

	// 当然还用一个更加*古老*方式来读取记事本文件
	public void readFile(String filePath) throws Exception {
		// Reads an unzipped GB2312 file with the same record splitting, but resets lineNum first.
		lineNum = 0;
		FileInputStream fis = new FileInputStream(filePath);
		InputStreamReader isr = new InputStreamReader(fis, "GB2312");
		BufferedReader br = new BufferedReader(isr);

		int rf;
		final int BUFFSIZE = 2048;
		boolean isFinalRead = false;
		char[] cbuf = new char[BUFFSIZE];

		try {
			while ((rf = br.read(cbuf)) > 0) {
				char[] c = new char[rf];
				System.arraycopy(cbuf, 0, c, 0, rf);
				boolean hasNext = true;
				isFinalRead = false;

				// A short read is taken as the file's end, so case 0 below parses the unterminated
				// last record.
				if (rf < BUFFSIZE) {
					isFinalRead = true;
				}

				while (hasNext) {
					int ret = this.findDivide(c);
					switch (ret) {
					case -1:
						hasNext = false;
						break;
					case 0: {
						if (isFinalRead) {
							parseData(databuf, databuf.length, startNum);
							lineNum++;
						}
						hasNext = false;
					}
						break;
					case 1: {
						parseData(databuf, databuf.length, startNum);
						lineNum++;
					}
						break;
					case 2: {
						parseData(databuf, databuf.length, startNum);
						lineNum++;
					}
						break;
					case 3: {
						parseData(databuf, databuf.length, startNum);
						lineNum++;
						hasNext = false;
					}
						break;
					}
				}
				// The next chunk is scanned from index 0.
				startPos = 0;
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (br != null) {
				br.close();
			}
			if (isr != null) {
				isr.close();
			}
			if (fis != null) {
				fis.close();
			}
		}
	}

	public void write(String c) throws Exception {
		// Appends the string to a fixed local file in the platform default encoding, opening and
		// closing it on each call.
		FileOutputStream fos = new FileOutputStream("D:\\20130325\\aaa.txt",
				true);
		OutputStreamWriter osw = new OutputStreamWriter(fos);
		osw.write(c);
		osw.flush();
		osw.close();
		fos.close();
	}

}
