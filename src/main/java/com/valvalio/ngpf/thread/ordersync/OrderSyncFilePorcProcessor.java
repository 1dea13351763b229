/*
 * Worker loop that takes order files one at a time from the shared list
 * OrderSyncFileControlThd.FILE_POOL and passes each to an OrderSyncFileDistribute built for
 * OrderSyncFileControlThd.busiType. The loop runs until the owning job thread's exit flag is set.
 * While the list is empty it sleeps through waitSleepTime. The head is removed under the list's
 * monitor, and threads waiting on that monitor are woken once the list becomes empty.
 */
package com.valvalio.ngpf.thread.ordersync;

import com.valvalio.ngpf.bean.ordersync.OrderSyncFileDao;
import com.valvalio.ngpf.filecore.ordersync.OrderSyncFileDistribute;
import com.valvalio.ngpf.vo.file.OrderFileVo;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class OrderSyncFilePorcProcessor extends ThdProcessImpl{

	private static final long serialVersionUID = 7380693131516343341L;
	
	Logger logger=UIPLogger.getLogger(this.getClass());

	@Override
	public void process() throws Exception {
		ArrayList<OrderFileVo> fileList=OrderSyncFileControlThd.FILE_POOL;
		// With no pool there is nothing to take from, so the loop never starts.
		if(fileList==null){
			return;
		}
		while(!this.getMultiIDoJobThd().getIsExit()){
			while(fileList.isEmpty()){
				this.getMultiIDoJobThd().waitSleepTime();
				if(this.getMultiIDoJobThd().getIsExit()) return;
			}
			OrderFileVo ofv=null;
			synchronized(fileList){
				// Another worker may have taken the last file between the unlocked emptiness check
				// and this lock, so the check is repeated; in that case this process call ends
				// instead of waiting again.
				if(fileList.isEmpty()){
					fileList.notifyAll();
					return;
				}
				logger.debug("[OrderFile][Porcess]File List Has Files");
				ofv=fileList.get(0);
				fileList.remove(0);
				// Waiters are notified only when this removal empties the list, not after every
				// file.
				if(fileList.isEmpty()){
					fileList.notifyAll();
				}
			}
			try{
				OrderSyncFileDistribute osfd=new OrderSyncFileDistribute(OrderSyncFileControlThd.busiType);
				osfd.setOfv(ofv);
				osfd.distribute();
			}catch(Exception e){
				// A failed distribution saves the file with state "4" (or "3" when only some records
				// failed) and the exception message, and the loop then moves to the next file.
				if(!OrderSyncFileDao.STATE_FAIL.equals(ofv.getState())){
					ofv.setState("4");
				}
				ofv.setDeal_info(e.getMessage());
				OrderSyncFileDao osfDao=new OrderSyncFileDao();
				osfDao.setAutoClean(true);
				osfDao.save(ofv);
				logger.debug("[OrderFile][Porcess]File Distribute Exception",e);
			}
		}
	}
	public static void main(String args[]){
		System.out.println((Long)null+"abc");
	}

}
