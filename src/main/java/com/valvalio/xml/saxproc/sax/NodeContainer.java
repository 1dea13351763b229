/*
 * Collects the nodes found by Node's recursive searches, keeping a lone result in node and
 * switching to nodeList once a second one arrives. Containers from subtrees are merged by
 * flattening their nodes into this one in order.
 */
package com.valvalio.xml.saxproc.sax;

import java.util.ArrayList;

/**
 * 此容器定义了使用SAX方法找到的Node树的容器对象 <br>
 */
public class NodeContainer {

    public static int VALUE_MODE_EMPTY = -1;	 				// 空模式
	public static int VALUE_MODE_SINGLE = 0;	 				// 单值模式
	public static int VALUE_MODE_MULTIP = 1;	 				// 多值模式
	
	/**
	 * -1 while empty, 0 after one node, 1 after more; changed only by addNode or setSaveMode.
	 */
	public int saveMode = -1;	
	public int nodeCount = 0;
	/**
	 * Keeps the first node added even after the list is in use, and getNode returns it.
	 */
	public Node node = null; 	 				
	public ArrayList nodeList = null;
	
	/**
	 * 建立空容器
	 * 
	 */
	public NodeContainer() 
	{
		nodeCount = 0;		
	}	

	/**
	 * 将节点加到容器中<br>
	 * 如果是多节点也加到容器中<br>
	 * 注：此节点本身不能为Container类型
	 * 
	 * @param vo
	 */
	public void addNode(Node vo)
	{
		// Null is ignored and not counted.
		if (vo == null)
				return;
		
		if (node == null)
		{ // 第一次加入，单值模式
			saveMode = 0;
			node = vo;
			nodeCount++;
		}
		else if (nodeList == null)
		{ // 多值模式
			saveMode = 1;
			nodeList = new ArrayList();
			// On the second node the list is built holding the first node, then the new one.
			nodeList.add(node);
			nodeList.add(vo);
			nodeCount++;
		}
		else
		{ // 多值模式
			saveMode = 1;
			nodeList.add(vo);
			nodeCount++;
		}
	}
	
	/**
	 * 如果是单模式，建立一个model，并返回<br>
	 * 如果是多模式，返回model表列<br>
	 * 
	 * @return
	 */
	public ArrayList getNodeList()
	{
		if (nodeCount == 0)
		{			
			return new ArrayList();
		}
		else if (nodeCount == 1)
		{
			// Builds and stores a one-element list; a later addNode appends to it, giving the same
			// [first, second] order as the usual path.
			nodeList = new ArrayList();
			nodeList.add(node);
			return nodeList;
		}
		return nodeList;
	}

	/**
	 * 得到保存模式
	 * 
	 * @return
	 */
	public int getSaveMode()
	{
		return this.saveMode;		
	}

	/**
	 * 得到节点的个数
	 * 
	 * @return
	 */
	public int getNodeCount()
	{
		return this.nodeCount;
	}
	/**
	 * 获得单一节点
	 * 
	 * @return
	 */
	public Node getNode()
	{
		return this.node;
	}

	/**
	 * 设置保存模式
	 * 
	 * @param saveMode
	 */
	public void setSaveMode(int saveMode)
	{
		this.saveMode = saveMode;
	}

	/**
	 * 增加一个容器（合并多了到一个大容器/结构中）<br>
	 * 合并时，将原来对象中个"NODE"或者"ModelList"<br>
	 * 中的所有节点均展平，只存入在本容器中，<br>
	 * 就好象是把原"ModelList"也展平了一样<br>
	 * 
	 * @param container
	 */
	public void addNodeContainer(NodeContainer container)
	{
		if (container == null)
			return;
	
		// One node is taken through getNode and several through getNodeList; an empty container
		// adds nothing.
		if (container.getNodeCount()==1)
		  addNode(container.getNode());
		else if (container.getNodeCount()>1)
		{
			ArrayList list=container.getNodeList();
			Node n=null;
			for (int i=0;i<list.size();i++)
			{
				n=(Node)list.get(i);
				this.addNode(n);
			}
		    
		}
		return;
	}
	
	
}
