/*
 * Builds and queries an in-memory XML tree in which each Node holds a name, namespace, type code,
 * text value, ordered attributes, a parent link and an ordered child list. Children are attached
 * through addNode or insertNode, which set the parent and can rebuild slash-separated full names
 * down the subtree through followParentFullName. Searches walk the subtree recursively from a
 * start node in preorder and gather matches into a NodeContainer. Text values are escaped by the
 * four-argument constructor and by setNodeValue unless a name exemption applies. Equality and
 * hashing both rest on toString.
 */
package com.valvalio.xml.saxproc.sax;

import com.valvalio.util.configmanager.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

/**
 * 定义了XML的Node对象的接口
 */
public class Node
{
	/**
	 * These codes are compared against nodeType throughout; a text node that has gained children
	 * is reported as NODE_TYPE_MIX by getNodeType.
	 */
	public static int  NODE_TYPE_ELEMENT = 0;			// 节点类型为元素
	public static int  NODE_TYPE_TEXT = 1;				// 节点类型为字符
	public static int  NODE_TYPE_MIX = 2;				// 节点类型为混合类型(attr,node)
	public static int  NODE_TYPE_OTHER = 3;				// 节点类型为其他
	public static int  NODE_TYPE_Empty = -1;			// 节点类型为空


	/**
	 * childCount is changed together with childList only by addNode and insertNode; setChildCount
	 * and setChildList each change one without the other.
	 */
	private int childCount = 0;
	private ArrayList childList = null;
	private String fullNodeName = null;
	/**
	 * Defaults to -1; addNode and insertNode compare parent ids rather than references when
	 * deciding whether to replace a node's parent.
	 */
	private int id = -1;
	private String nodeName = null;
	private String nodeNameSpace = null;
	/**
	 * The default 0 equals NODE_TYPE_ELEMENT, so the constructors without a type argument build
	 * element nodes.
	 */
	private int nodeType = 0;
	private String nodeValue = null;
	private Node parent = null;
	/**
	 * Created lazily as a LinkedHashMap, so attributes keep insertion order; putting an existing
	 * name replaces its value but keeps its position.
	 */
	private HashMap attributes = null;

	/**
	 * 空构造函数
	 * 
	 */
	public Node()
	{
	}

	public Node(String namespaceURI, String localName) {
		nodeName = localName;
		nodeNameSpace = namespaceURI;
	}

	public Node(String _namespaceURI, String _localName, int _nodeType)
	{
		nodeName = _localName;
		nodeNameSpace = _namespaceURI;
		nodeType = _nodeType;
	}

	/**
	 * 设置自身节点类型,命名空间,解点名
	 * 
	 * @param _namespaceURI
	 * @param _localName
	 * @param _nodeType
	 */
	public Node(String _namespaceURI, String _localName, int _nodeType, String _nodeValue)
	{
		nodeName = _localName;
		nodeNameSpace = _namespaceURI;
		nodeType = _nodeType;
		// Escaping is skipped for a null value, for a value starting with the UTF-8 XML
		// declaration, for a name found as a substring of the configured parameter string, and for
		// SvcCont, svccont and content, so those values keep raw markup. Because the test is
		// indexOf, a name occurring inside a longer listed name is also exempt.
		if (_nodeValue != null && !_nodeValue.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")	&& 
					   ConfigManager.getParamValueDirect("IBOSSDataConvertor", "NodeVaueSpecialDeal").indexOf(_localName) < 0	&& 
					   !"SvcCont".equals(_localName) && !"svccont".equals(_localName) && !"content".equals(_localName)) 
		{
			// Order matters. "<" and ">" become entities first, and then the lookahead leaves
			// those new "&lt;" and "&gt;" alone. For example "a<b & c&amp;" becomes "a&lt;b &amp;
			// c&amp;". An entity that is already escaped is never doubled.
			_nodeValue = Pattern.compile ( "<" ).matcher ( _nodeValue ).replaceAll ( "&lt;" );
			_nodeValue = Pattern.compile ( ">" ).matcher ( _nodeValue ).replaceAll ( "&gt;" );	
			_nodeValue =  Pattern.compile ( "&(?!(amp;|gt;|lt;|quot;|apos;))"  ).matcher ( _nodeValue ).replaceAll ( "&amp;" );
		}
		// Stored as given when exempt, including null.
		nodeValue = _nodeValue;
	}

	/**
	 * 本对象增加子节点
	 * 
	 * @param node
	 */
	public void addNode(Node node)
	{
		// No full-name propagation, so the child's fullNodeName is left as it was.
		this.addNode(node,false);
	}


	/**
	 * 方法名 :addAttribute
	 * 功能描述:增加属性
	 */
	public void addAttribute(String qname, String value)
	{
		if (attributes == null)
		{
			attributes = new LinkedHashMap();
		}
		// A repeated qname overwrites the earlier value.
		attributes.put(qname, value);
	}

	/**
	 * 方法名 :addAttributes
	 * 功能描述:增加属性
	 */
	public void addAttributes(Attributes attrs)
	{
		// A null Attributes leaves any existing map untouched.
		if (attrs == null)
		{
			return;
		}
		if (attributes == null)
		{
			attributes = new LinkedHashMap();
		}
		for ( int i = 0 ; i < attrs.getLength () ; i++ ) 
		{
			// Keys are qualified names, so prefixed attributes keep their prefix; a name already
			// present from an earlier call is overwritten.
			attributes.put(attrs.getQName(i), attrs.getValue(i));
		}
	}



	/**
	 * 方法名 :clearAttributes <br>
	 * 功能描述: 清除属性<br>
	 */
	public void clearAttributes()
	{
		// The map object is kept and only emptied, so getAttributes still returns the same
		// instance.
		if (attributes != null)
		{
			attributes.clear();
		}
	}

	/**
	 * 本对象增加子节点（批量）
	 * 
	 * @param nodeName
	 * @param nodeValue
	 */
	public void addNode(String[] nodeName, String[] nodeValue) throws Exception
	{
		Node tempNode = null;
		// Both arrays must be non-null and equal in length, since values are paired with names by
		// position.
		if (nodeName == null || nodeValue == null || nodeName.length != nodeValue.length)
		{
			throw new Exception("[error]批量添加节点出错!");
		}
		for (int i = 0; i < nodeName.length; i++)
		{
			// Each child is a text node with an empty namespace, and its value passes through the
			// constructor's escaping.
			tempNode = new Node("", nodeName[i], NODE_TYPE_TEXT, nodeValue[i]);
			this.addNode(tempNode);
		}
	}
	
	/**
	 * 本对象增加子节点
	 * 
	 * @param node
	 * @param isFollowParentFullName 是否完全遵循Parent的FullName(如果根节点是全名，子节点也全名)
	 */
	public void addNode(Node node,boolean isFollowParentFullName)
	{
		// Only this very object is refused; a distinct node equal to this one is still added.
		if (node == null || this == node)
		{
			return;
		}
		// The parent is replaced when unset or when its id differs from this node's id; a node
		// whose parent has id 3 added to another node with id 3 keeps its old parent object.
		if (node.parent == null || (node.parent != null && node.parent.id != this.id))
		{
			node.parent = this;
		}
		if (childList == null)
		{
			childList = new ArrayList();
		}
		if( isFollowParentFullName )
		{
			// Runs before the child is stored; a null fullNodeName on this node is treated as an
			// empty prefix.
			node.followParentFullName ( this.fullNodeName ) ;
		}
		childList.add(node);
		// No duplicate check is made, so adding the same node twice lists it twice and counts 2.
		childCount++;
	}

	/**
	 * Two distinct nodes with the same type, name, namespace and full name are equal whatever
	 * their values, attributes or children; ArrayList.indexOf in indexOfNode relies on this.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		String s1 = this.toString();
		String s2 = obj.toString();
		return s1.equals(s2);
	}

	/**
	 * 根据条件找到所有的Node<br>
	 * 根据节点名看是否找到<br>
	 * 此方法为系统递归方法
	 * 
	 * @param nodeName
	 * @return
	 */
	public NodeContainer findByNodeName(Node srcNode, String nodeName)
	{
		// Each call builds its own container, and results from children are flattened into it on
		// the way back up.
		NodeContainer nodeContainer = new NodeContainer();
		ArrayList list = null;

		if (srcNode == null)
		{
			return nodeContainer;
		}

		// A text node can only match itself; mixed and other types are neither matched nor
		// descended into, so anything below a text node that gained children stays unsearched.
		if (srcNode.getNodeType() == this.NODE_TYPE_TEXT)
		{
			if (srcNode.nodeName.equals(nodeName))
			{
				nodeContainer.addNode(srcNode);
			}
		}
		else if (srcNode.getNodeType() == this.NODE_TYPE_ELEMENT)
		{
			if (srcNode.nodeName.equals(nodeName))
			{ // 节点类型一致，内容一致
				nodeContainer.addNode(srcNode);
			}
			list = srcNode.getChildList();
			// Preorder: a matching node is added before its descendants, and children are visited
			// left to right.
			for (int i = 0; i < list.size(); i++)
			{
				srcNode = (Node) list.get(i);
				nodeContainer.addNodeContainer(findByNodeName(srcNode, nodeName));
			}
		}
		return nodeContainer;
	}

	/**
	 * 根据条件找到所有的Node<br>
	 * 根据节点名看是否找到<br>
	 * 此方法为系统递归方法<br>
	 * 
	 * @param nodeName
	 * @return
	 */
	public NodeContainer findByNodeName(Node srcNode, String nodeName,int level)
	{
		// level counts the depths searched below srcNode: with 0 only srcNode is tested; with 1
		// srcNode is tested and then each child is called with 0, which tests the child without
		// descending further.
		NodeContainer nodeContainer = new NodeContainer();
		ArrayList list = null;

		if (srcNode == null)
		{
			return nodeContainer;
		}

		if (srcNode.getNodeType() == this.NODE_TYPE_TEXT)
		{
			if (srcNode.nodeName.equals(nodeName))
			{
				nodeContainer.addNode(srcNode);
			}
		}
		else if (srcNode.getNodeType() == this.NODE_TYPE_ELEMENT)
		{
			if (srcNode.nodeName.equals(nodeName))
			{ // 节点类型一致，内容一致
				nodeContainer.addNode(srcNode);
			}
			
			// Reached only for element nodes; text nodes return above whatever the level.
			if(level<=0)
			{
				return nodeContainer;
			}
			
			// Decremented once before the loop, so every sibling receives the same remaining
			// depth.
			level--;
			list = srcNode.getChildList();
			for (int i = 0; i < list.size(); i++)
			{
				srcNode = (Node) list.get(i);
				nodeContainer.addNodeContainer(findByNodeName(srcNode, nodeName, level));
			}
		}

		return nodeContainer;
	}

	/**
	 * 根据条件找到第一个Node<br>
	 * 根据节点名看是否找到,找到第一个匹配即返回<br>
	 * 此方法为系统递归方法
	 * 
	 * @param nodeName
	 * @return
	 */
	public Node findFirstByNodeName(String nodeName)
	{
		// Searches from this node, which may itself be the result.
		return findFirstByNodeName(this, nodeName);
	}

	/**
	 * 根据条件找到第一个Node<br>
	 * 根据节点名看是否找到,找到第一个匹配即返回
	 * 
	 * @param nodeName
	 * @return
	 */
	public Node findFirstByNodeName(Node srcNode, String nodeName)
	{
		Node node = null;
		ArrayList list = null;
		if (srcNode == null)
		{
			return null;
		}
		if (srcNode.getNodeType() == this.NODE_TYPE_TEXT)
		{
			if (srcNode.nodeName.equals(nodeName))
			{ // 节点类型一致，内容一致
				node = srcNode;
			}
		}
		else if (this.getNodeType() == this.NODE_TYPE_ELEMENT)
		{
			// A matching element is returned at once, so its own descendants are never inspected.
			if (srcNode.nodeName.equals(nodeName))
			{ // 节点类型一致，内容一致
				node = srcNode;
				return node;
			}
			list = srcNode.getChildList();
			for (int i = 0; i < list.size(); i++)
			{
				srcNode = (Node) list.get(i);
				// The first child subtree that yields a non-null node ends the search.
				node = findFirstByNodeName(srcNode, nodeName);
				if (node != null)
				{
					return node;
				}
			}
		}
		return node;
	}

	/**
	 * 给定一个节点名，查看子树中，是否存在此节点，并获得第一个有此节点名的的节点值<br>
	 * <br>
	 * 注: 此方法就返回此节点值
	 * 
	 * @param nodeName
	 * @return
	 */
	public String findFirstValueByNodeName(String nodeName)
	{
		return findFirstValueByNodeName(this, nodeName);
	}


	/**
	 * 给定一个节点名，查看子树中，是否存在此节点，并获得第一个有此节点名的的节点值<br>
	 * <br>
	 * 注: 此方法就返回此节点值
	 * 
	 * @param nodeName
	 * @return
	 */
	public String findFirstValueByNodeName(Node srcNode, String nodeName)
	{
		// Only text nodes supply values; an element whose name matches is not returned, unlike
		// findFirstByNodeName.
		String nodeValue = null;
		ArrayList list = null;
		if (srcNode == null)
		{
			return null;
		}
		if (srcNode.getNodeType() == this.NODE_TYPE_TEXT)
		{
			if (srcNode.nodeName.equals(nodeName))
			{ // 节点类型一致，内容一致
				nodeValue = srcNode.getNodeValue();
			}
		}
		else if (this.getNodeType() == this.NODE_TYPE_ELEMENT)
		{
			list = srcNode.getChildList();
			for (int i = 0; i < list.size(); i++)
			{
				srcNode = (Node) list.get(i);
				nodeValue = findFirstValueByNodeName(srcNode, nodeName);
				// A matching text node whose value is null counts as no match, so the search moves
				// on to the next sibling.
				if (nodeValue != null)
				{
					return nodeValue;
				}
			}
		}
		return nodeValue;
	}
	
	/**
	 * 根据节点名找到本节点子树中所有的Node
	 * 
	 * @param nodeName
	 */
	public NodeContainer findByNodeName(String nodeName)
	{
		return findByNodeName(this, nodeName);
	}

	/**
	 * 根据条件找到所有的Node<br>
	 * 根据节点名看是否找到<br>
	 * 
	 * @param nodeName
	 * @return
	 */
	public NodeContainer findByNodeName(String nodeName, int level)
	{
		return findByNodeName ( this, nodeName, level );
	}


	/**
	 * 本节点中重设父节点全名
	 * 
	 * @param parentFullName
	 */
	public void followParentFullName(String parentFullName)
	{
		// The new name is the parent name plus namespace, colon, local name and slash; parent
		// "ns:a/" with namespace "ns" and name "b" gives "ns:a/ns:b/". Returning when unchanged
		// avoids walking a subtree whose names already agree.
		String fullNameFollowParent = this.getFullNameFollowParent(parentFullName);

		if (fullNameFollowParent.equals(this.fullNodeName))
		{ // 相等，则不改变
			return;
		}
		this.fullNodeName = fullNameFollowParent;

		// Reads the stored type field, so only nodes stored as elements pass the new name down;
		// text and mixed nodes leave their children's names alone.
		if (this.nodeType == NODE_TYPE_ELEMENT)
		{
			this.followParentFullNameOfTree();
		}
		return;
	}

	/**
	 * 树式 本节点中重设父节点全名
	 */
	private void followParentFullNameOfTree()
	{
		if (childList == null)
		{
			return;
		}
		Node childNode = null;
		for (int i = 0; i < childList.size(); i++)
		{
			childNode = (Node) childList.get(i);
			// Each child recomputes its own name from this node's new full name, recursing through
			// element descendants.
			childNode.followParentFullName(this.fullNodeName);
		}

	}

	/**
	 * Never returns null; the live map is returned, so changes to it write through to this node.
	 */
	public HashMap getAttributes()
	{
		if (attributes == null)
		{
			attributes = new LinkedHashMap();
		}
		return attributes;
	}


	/**
	 * 方法名 :findAttrValueByAttrName <br>
	 * 功能描述: 根据属性查找属性值<br>
	 * 方法参数:@param attrName
	 * 方法参数:@return
	 * 返回类型:String
	 */
	public String findAttrValueByAttrName(String attrName)
	{
		// Gives the value stored under attrName, or null when the name is absent; with no
		// attributes the loop body never runs and null is returned.
		String value = null;
		if (attributes == null)
		{
			attributes = new LinkedHashMap();
		}
		for ( int i = 0 ; i < attributes.size () ; i++ ) 
		{
			if( attributes.containsKey(attrName) )
			{
				value = (String)attributes.get(attrName);
				break;
			}
		}
		return value;
	}

	public int getChildCount()
	{
		return childCount;
	}

	public ArrayList getChildList()
	{
		// Never returns null and hands out the live list; adding to it directly does not update
		// childCount.
		if (childList == null)
		{
			childList = new ArrayList();
		}
		return childList;
	}

	private String getFullNameFollowParent(String parentFullName)
	{
		// A null parent name becomes empty, so a root gets "namespace:name/"; a null namespace is
		// appended as the text "null" by StringBuffer.
		if (parentFullName == null)
		{
			parentFullName = "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(parentFullName).append(this.nodeNameSpace).append(":").append(this.nodeName).append("/");
		return sb.toString();
	}

	public String getFullNodeName()
	{
		return fullNodeName;
	}

	public int getId()
	{
		return this.id;
	}

	public String getNodeName()
	{
		return nodeName;
	}

	public String getNodeNameSpace()
	{
		return nodeNameSpace;
	}

	public int getNodeType()
	{
		// Reading the type has a side effect: a text node with children is permanently stored as
		// mixed.
		if (childCount > 0 && nodeType == NODE_TYPE_TEXT )
		{
			nodeType = NODE_TYPE_MIX;
		}
		return nodeType;
	}

	public String getNodeValue()
	{
		return nodeValue;
	}

	public Node getParent()
	{
		return parent;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		// Matches equals, since both derive from the same toString text.
		return this.toString().hashCode();
	}

	/**
	 * 找到本节点的第一层子节点<br>
	 * 并得到相应位置
	 * 
	 * @param node
	 * @return
	 */
	public int indexOfNode(Node node)
	{
		if (node == null)
		{
			return -1;
		}
		// Found through equals, so the index is that of the first child with the same toString
		// text, which need not be the same object.
		return childList.indexOf(node);
	}

	/**
	 * 将node节点，插入到指定的位置
	 * 
	 * @param node
	 * @param index
	 * @throws Exception
	 */
	public void insertNode(Node node,int index) throws Exception
	{
		this.insertNode(node,index,false);
	}

	/**
	 * 将node节点，插入到指定的位置
	 * 
	 * @param node
	 * @param index
	 * @throws Exception
	 */
	public void insertNode(Node node,int index,boolean isFollowParentFullName) throws Exception
	{
		if (node == null)
		{
			throw new Exception(" insertNode is NULL");
		}
		if (childList == null)
		{
			childList = new ArrayList();
		}
		// An index equal to the current size is allowed and appends at the end.
		if (index < 0 || index > childList.size())
		{
			throw new Exception("Insert Node index invalid.");
		}
		
		// Same parent-replacement rule by id as in addNode.
		if (node.parent == null || (node.parent != null && node.parent.id != this.id))
		{
			node.parent = this;
		}
		if( isFollowParentFullName )
		{
			node.followParentFullName ( this.fullNodeName ) ;
		}
		
		childList.add(index, node);
		childCount++;
	}

	/**
	 * 将targetNode节点，插入到beforeNode存在的位置<br>
	 * 
	 * @param targetNode
	 * @param beforeNode
	 * @param isBeforeNode (true为插入beforeNode之前, false插入beforeNode之后）
	 * @throws Exception
	 */
	public void insertNode(Node targetNode,Node beforeNode,boolean isFollowParentFullname,boolean isBeforeNode) throws Exception
	{
		if (targetNode == null || beforeNode == null)
		{
			throw new Exception(" targetNode or beforeNode is NULL");
		}
		// Located through indexOfNode, so an equal but distinct child counts as beforeNode.
		int index = this.indexOfNode(beforeNode);
		if (index < 0)
		{
			throw new Exception("Node NOT found:" + beforeNode.getNodeName());
		}
		if (isBeforeNode)
		{
			this.insertNode(targetNode, index,isFollowParentFullname);
		}
		else
		{
			// Inserting after the last child gives an index equal to the size, which insertNode
			// accepts as an append.
			this.insertNode(targetNode, index + 1,isFollowParentFullname);
		}
	}

	public void setChildCount(int childCount)
	{
		this.childCount = childCount;
	}

	public void setChildList(ArrayList childList)
	{
		this.childList = childList;
	}

	public void setFullNodeName(String fullName)
	{
		this.fullNodeName = fullName;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setNodeName(String nodeName)
	{
		this.nodeName = nodeName;
	}

	public void setNodeNameSpace(String nodeNameSpace)
	{
		this.nodeNameSpace = nodeNameSpace;
	}

	public void setNodeType(int nodeType)
	{
		this.nodeType = nodeType;
	}

	public void setNodeValue(String nodeValue)
	{
		// Forces the type to text first, so an element given a value becomes text, and getNodeType
		// later reports mixed if it has children.
		this.setNodeType(this.NODE_TYPE_TEXT);
		// Same exemptions as the four-argument constructor, with the name read from this node.
		if ( nodeValue != null && !nodeValue.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")	&& !(ConfigManager.getParamValueDirect("IBOSSDataConvertor", "NodeVaueSpecialDeal").indexOf(this.getNodeName())>=0)	&& 
				   !"SvcCont".equals(this.getNodeName()) && !"svccont".equals(this.getNodeName()) && !"content".equals(this.getNodeName())) 
		{
			// Same order as in the constructor, so entities already written as "&lt;" or "&amp;"
			// are not escaped again.
			nodeValue = Pattern.compile ( "<" ).matcher ( nodeValue ).replaceAll ( "&lt;" );
			nodeValue = Pattern.compile ( ">" ).matcher ( nodeValue ).replaceAll ( "&gt;" );			
			nodeValue = Pattern.compile ( "&(?!(amp;|gt;|lt;|quot;|apos;))" ).matcher ( nodeValue ).replaceAll ( "&amp;" );	
		}
		this.nodeValue = nodeValue;
	}

	public void setParent(Node parent)
	{
		this.parent = parent;
	}

	public String showNodeTree()
	{
		return this.showNodeTree(this);
	}

	/**
	 * 将本节点子树展示<br>
	 * 
	 * @return
	 */
	public String showNodeTree(Node node)
	{
		StringBuffer sb = new StringBuffer();
		if (node == null)
		{
			sb.append("<NULL/>").append("\n");
			return sb.toString();
		}
		Node n = null;
		ArrayList list = null;
		// getNodeType may promote a text node with children to mixed before the next branch reads
		// the field.
		if (node.getNodeType() == NODE_TYPE_ELEMENT)
		{
			sb.append("+ ID: ").append(node.id).append(" <").append(node.nodeName).append("><").append(node.fullNodeName).append(">  ChildNodeCount: ").append(node.childCount).append("\n");
			list = node.getChildList();
			for (int i = 0; i < list.size(); i++)
			{
				n = (Node) list.get(i);
				sb.append(showNodeTree(n));
			}
		}
		else if (node.nodeType == NODE_TYPE_MIX)
		{
			sb.append("+ ID: ").append(node.id).append(" <").append(node.nodeName).append("><").
			append(node.fullNodeName).append(">  NodeValue: ").append(node.nodeValue).
			append(" ChildNodeCount: ").append(node.childCount).append("\n");
			
			list = node.getChildList();
			for (int i = 0; i < list.size(); i++)
			{
				n = (Node) list.get(i);
				sb.append(showNodeTree(n));
			}
		}
		else
		{
			// A SvcCont value is printed as a fixed placeholder rather than its content.
			if("SvcCont".equals(node.getNodeName()))
				sb.append("  - ID: ").append(node.id).append(" <").append(node.nodeName).append("><").append(node.fullNodeName).append(">  NodeValue: ").append("......").append("\n");
			else
				sb.append("  - ID: ").append(node.id).append(" <").append(node.nodeName).append("><").append(node.fullNodeName).append(">  NodeValue: ").append(node.nodeValue).append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * 设置子节点值
	 * 方法名 :setChildNodeValueByName
	 * 描述: 设置子节点值
	 * @param name
	 * @param value
	 * @return
	 */
	public boolean setChildNodeValueByName(String name, String value)
	{
		// A null name or value returns false without searching.
		if (name == null || value == null)
			return false;

		// Takes the first match in preorder, which can be this node itself; setting the value
		// turns a matched element into a text node.
		NodeContainer con = this.findByNodeName(name);
		Node node = null;

		if (con.getNodeCount() > 0)
		{
			node = con.getNode();
			node.setNodeValue(value);
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 方法名 :setChildNodeValueByName
	 * 描述: 在指定层级内设置子节点值
	 * @param name
	 * @param value
	 * @param level
	 * @return
	 */
	public boolean setChildNodeValueByName(String name, String value, int level) 
	{
		if (name == null || value == null)
			return false;

		// Same as above but only within level depths below this node.
		NodeContainer con = this.findByNodeName(name,level);
		Node node = null;

		if (con.getNodeCount() > 0)
		{
			node = con.getNode();
			node.setNodeValue(value);
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer s1 = new StringBuffer();
		// Parts are joined without separators, so type 0 with name "ab" and namespace "c" and type
		// 0 with name "a" and namespace "bc" give the same text when full names match, and compare
		// equal.
		s1.append(this.nodeType).append(this.nodeName).append(this.nodeNameSpace).append(this.fullNodeName);

		return s1.toString();
	}

}
