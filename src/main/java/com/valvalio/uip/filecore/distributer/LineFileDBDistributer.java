/*
 * Hands each pending file, line by line, to a configured LineFileParser through worker threads,
 * then records a deal tag for the file from its row counts. Backup of the file list follows. For
 * each file the parser's start runs first. The file is then split into ranges read by
 * LineFileThread workers that share that parser. After that, finish receives the decoded header
 * lines and the summed counts. A failure while processing one file marks only that file as failed;
 * a missing configuration or parser class aborts the whole call.
 */
package com.valvalio.uip.filecore.distributer;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.filecore.file.FilePlusVo;
import com.valvalio.uip.filecore.file.LineConfigInfo;
import com.valvalio.uip.filecore.file.LineFileParser;
import com.valvalio.uip.filecore.file.LineFileThread;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.file.FilePosition;
import com.valvalio.util.file.FileSplitContent;
import com.valvalio.util.file.FileTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件发布接口实现类，主要功能是数据库方式处理文件
 * 
 * */
public class LineFileDBDistributer extends DefaultFileDistributer {

	/** 多线程处理扩展 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void distribute(FilecoreContext filecoreContext) throws Exception {

		List<FilePlusVo> fileList = filecoreContext.getFileList();

		String busiType = filecoreContext.getBusiType();

		ConfigManager config = ConfigManager.getInstance();

		FilePlusVo vo = null;

		if (FilecoreCommonTools.getCollectionSize(fileList) == 0) {
			log.warn("[LineFileDBDistributer]文件列表为空");
			return;
		}

		List<FilePlusVo> distributeList = FilecoreCommonTools
				.getDistributeFileList(fileList);

		log.info("[LineFileDBDistributer]等待发布文件---size:"
				+ distributeList.size());

		if (distributeList.size() > 0) {

			String[] distributeSource = getDistributeSource(busiType);

			// Only the first DistributeSource entry is used, parsed into the LineConfigInfo that
			// each parser in this call receives.
			if (distributeSource.length == 0) {
				throw new Exception("[LineFileDBDistributer]获取发布文件配置失败");
			}

			LineConfigInfo lineConfigInfo = new LineConfigInfo(
					distributeSource[0]);

			LineFileThread thd = null;
			FileSplitContent content = null;
			FilePosition pos = null;
			List<FilePosition> posList = null;
			// Reused across files and cleared before each file's threads are created.
			List<Thread> thdList = new ArrayList<Thread>();
			int totalRow = 0;
			int errorRow = 0;

			String tmp = null;

			String procImpls = null;
			String ImplConfig = "LineFileParser";
			LineFileParser lineFileParser = null;

			// 处理实现类
			procImpls = config.getParamValue(busiType, ImplConfig);
			// The parser class name comes from the LineFileParser setting; without it no file is
			// processed and the backup is skipped.
			if (procImpls == null || procImpls.equals("")) {
				throw new Exception(busiType + "---未找到配置项---" + ImplConfig);
			}

			for (int i = 0; i < distributeList.size(); i++) {

				// 获取待发布文件
				vo = distributeList.get(i);

				// 加载处理实现类
				try {
					// This try sits outside the per-file handler, so a class that cannot be loaded
					// or cast ends the whole call before the backup.
					lineFileParser = (LineFileParser) ClassLoaderCache
							.getObjectByName(procImpls);
					// 传入配置信息
					lineFileParser.setLineConfigInfo(lineConfigInfo);
				} catch (Exception e) {
					throw new Exception(busiType + "--未找到实现类,或类型转换错误---"
							+ ImplConfig + "---" + procImpls, e);
				}

				// The file is split by the configured thread count, with the configured number of
				// header lines taken out separately. One thread is created per range, and all
				// threads are started before any is joined, so they run concurrently.
				try {

					// 调用实现类开始方法
					lineFileParser.start(busiType, vo.getFileLocalInfo());

					// 按线程数切分文件，并取出文件头
					content = FileTools.getFileSplitContent(vo
							.getFileLocalInfo(), lineFileParser
							.getLineConfigInfo().getThreadNum(),
							lineFileParser.getLineConfigInfo().getHeadSize());

					posList = content.getFilePositionList();

					// 启动多线程
					thdList.clear();
					for (int j = 0; j < posList.size(); j++) {
						pos = posList.get(j);
						thd = new LineFileThread(busiType,
								vo.getFileLocalInfo(), pos, lineFileParser);
						thdList.add(thd);
					}

					// 执行多线程
					FilecoreCommonTools.startAllThd(thdList);

					// 等待多线程结束
					FilecoreCommonTools.joinAllThd(thdList);

					// Counts are reset for each file and summed only after every thread has been
					// joined.
					totalRow = 0;
					errorRow = 0;
					// 获取每个线程的处理结果
					for (int j = 0; j < thdList.size(); j++) {
						thd = (LineFileThread) thdList.get(j);
						if (thd != null) {
							totalRow += thd.getTotalRow();
							errorRow += thd.getErrorRow();
						}
					}
					log.info("[LineFileDBDistributer] "
							+ vo.getFileLocalInfo() + "---TotalRow="
							+ totalRow + "---ErrorRow=" + errorRow);

					// 调用实现类处理结果方法
					// 需要处理文件头的编码问题
					for (int j = 0; j < content.getFileHeadList().size(); j++) {
						// Each valid header string is turned back into bytes as ISO-8859-1 and
						// decoded with the configured file encoding; invalid entries stay as they
						// are.
						tmp = content.getFileHeadList().get(j);
						if (StringTools.isValid(tmp)) {
							content
									.getFileHeadList()
									.set(
											j,
											new String(
													tmp
															.getBytes("ISO-8859-1"),
													lineConfigInfo
															.getFileEncode()));
						}
					}
					// finish runs before the counts are validated, so it receives them even when
					// they are inconsistent.
					lineFileParser.finish(busiType, vo.getFileLocalInfo(),
							content.getFileHeadList(), totalRow, errorRow);

					if (totalRow < 0 || errorRow < 0 || errorRow > totalRow) {
						throw new Exception(busiType + "---处理文件出现未知错误");
					}

					// For example, 0 rows gives tag 52; 10 rows with 10 errors throws and is
					// caught below as tag 51; 10 rows with 3 errors gives 53; 10 rows with 0
					// errors gives 50.
					if (totalRow == 0) { // 没有数据
						vo.setDealTag("52");
						vo.setDealInfo("发布文件为空");
					} else if (totalRow == errorRow) {// 全部失败
						throw new Exception(totalRow + "行数据全部入库失败");
					} else { // 发布成功条数
						if (errorRow > 0) {// 部分失败
							vo.setDealTag("53");
							vo.setDealInfo("发布文件部分失败");
						} else {// 全部成功
							vo.setDealTag("50");
							vo.setDealInfo("发布成功");
						}
					}

				} catch (Exception e) {
					// Any failure for this file, including the all-rows-failed case, is logged and
					// recorded on the file, and the loop moves on to the next file.
					log
							.error("[LineFileDBDistributer]文件发布失败---"
									+ vo.getFileLocalInfo(), e);
					vo.setDealTag("51");
					vo.setDealInfo("发布失败---" + e.getMessage());
				}

			}

			thdList.clear();
			distributeList.clear();
		}
		// Backup runs after all files, whatever their tags.
		backupFileList(filecoreContext);

	}

}
