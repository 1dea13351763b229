package com.valvalio.xml.saxproc.sax;

import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * SAX解析工具类
 */
public class SAXNodeTree
{
  /**
   * Holds one "ns:name" entry per open element. Joining them gives the full names, for example
   * "urn:a/urn:b/".
   */
  public Stack elementPathStack = new Stack();// 只用到存放XpathCurrent的值，即不断在堆栈上添加/去除一层目录如：/sms/smsbody/
  public Stack nodeStack = new Stack();//用来存放父节点
  public Node rootNode = null;//根元素 如：<sms 
  public Node currentNode = null;//树的一个分支的当前叶子
  private Node parentNode = null;// 当前定位的节点的父节点
  public int nodeCount = 0;// 总节点数
  /**
   * Next id to assign. It rises by one per element in document order, starting at 0 with the root.
   */
  public int id = 0;// 当前新加节点的ID标志

  public SAXNodeTree()
  {
    this.rootNode = new Node("", "");
    this.id = 0;
    this.currentNode = null;
  }
  /**
   * 方法名 :getElementPathStack<br>
   * 功能描述:获得xml节点路径堆栈<br>
   * 方法参数:@return
   * 返回类型:Stack
   */
  public Stack getElementPathStack()
  {
    return elementPathStack;
  }
  /**
   * 方法名 :getNodeStack<br>
   * 功能描述:获得xml叶子节点堆栈<br>
   * 方法参数:@return
   * 返回类型:Stack
   */
  public Stack getNodeStack()
  {
    return nodeStack;
  }
  
  /**
   * 方法名 :getRootNode<br>
   * 功能描述:获得根节点<br>
   * 方法参数:@return
   * 返回类型:Node
   */
  public Node getRootNode()
  {
    return rootNode;
  }
  
  /**
   * 方法名 :getId<br>
   * 功能描述:获得当前id<br>
   * 方法参数:@return
   * 返回类型:int
   */
  public int getId()
  {
    return id;
  }
  /**
   * 方法名 :getNextId
   * 功能描述:获得当前id并自增一次，返回自增前的id<br>
   * 方法参数:@return
   * 返回类型:int
   */
  public int getNextId()
  {
    return id++;
  }
  /**
   * 获得总节点数
   * 方法名 :getNodeCount
   * 方法参数:@return
   * 返回类型:int
   */
  public int getNodeCount()
  {
    return nodeCount;
  }
  /**
   * 方法名 :setRootNode
   * 功能描述:设置根节点<br>
   * 方法参数:@param rootNode
   * 返回类型:void
   */
  public void setRootNode(Node rootNode)
  {
    this.rootNode = rootNode;
  }
  
  /**
   * 方法名 :setNodeStack
   * 功能描述:设置xml叶子节点堆栈
   * 方法参数:@param nodeStack
   * 返回类型:void
   */
  public void setNodeStack(Stack nodeStack)
  {
    this.nodeStack = nodeStack;
  }
  /**
   * 方法名 :setElementPathStack<br>
   * 功能描述:设置xml节点路径堆栈<br>
   * 方法参数:@param elementPathStack
   * 返回类型:void
   */
  public void setElementPathStack(Stack elementPathStack)
  {
    this.elementPathStack = elementPathStack;
  }
  /**
   * 方法名 :setId<br>
   * 功能描述:设置属性ID<br>
   * 方法参数:@param id
   * 返回类型:void
   */
  public void setId(int id)
  {
    this.id = id;
  }
  /**
   * 方法名 :setNodeCount
   * 功能描述:设置总节点数
   * 方法参数:@param nodeCount
   * 返回类型:void
   */
  public void setNodeCount(int nodeCount)
  {
    this.nodeCount = nodeCount;
  }
  /**
   * 解析Elements的顶部<br>
   * 
   * @param namespaceURI
   * @param localName
   */
  public void openElement(String namespaceURI,String localName)
  {
    // 放入当前路径到堆栈
    elementPathStack.push(namespaceURI + ":" + localName);

    // 增加子节点（到当前位置)
    addEelement(namespaceURI, localName);
  }
  /**
   * 增加attrs
   */
  public void openElementAdd(String namespaceURI, String localName, Attributes atts)
  {
    // 放入当前路径到堆栈
    elementPathStack.push(namespaceURI + ":" + localName);
    // 增加子节点+attr 
    addEelementAdd(namespaceURI, localName, atts);
  }
  /**
   * 增加子节点<br>
   * <br>
   * 
   * @param namespaceURI
   * @param localName
   */
  private void addEelement(String namespaceURI,String localName)
  {
    // The previous current node becomes the parent. The tree relies on SAX calling open and close
    // in balanced pairs.
    this.parentNode = this.currentNode;
    this.currentNode = new Node(namespaceURI, localName);
    // 插入新的当前节点
    currentNode.setId(this.id++);
    currentNode.setParent(this.parentNode);

    // Must run after the path was pushed in openElement, so that the full name includes this
    // element itself.
    String fullName = this.getXpathCurrent();
    currentNode.setFullNodeName(fullName);
    // With no open element, the new node replaces rootNode. A second top-level element would
    // therefore overwrite the earlier root.
    if (parentNode == null)
    { // 根元素
      rootNode = currentNode;
    }
    else
    {
      parentNode.addNode(currentNode);
    }
    nodeStack.push(currentNode);
  }

  /**
   * 增加子节点
   */
  private void addEelementAdd(String namespaceURI,String localName,Attributes atts)
  {
    this.parentNode = this.currentNode;
    this.currentNode = new Node(namespaceURI,localName);//新建节点
    // 插入新的当前节点
    currentNode.setId(this.id++);
    currentNode.setParent(this.parentNode);
    currentNode.addAttributes(atts);//增加属性

    String fullName = this.getXpathCurrent();
    currentNode.setFullNodeName(fullName);
    if(this.parentNode == null)
    { //根元素
      rootNode = this.currentNode;
    }
    else
    {
      parentNode.addNode(this.currentNode);
    }
    nodeStack.push(this.currentNode);
  }
  
  /**
   * 元素本身结束<br>
   * 
   * @param namespaceURI
   * @param localName
   */
  public void closeElement(String namespaceURI,String localName)
  {
   
    // 如果元素没有子节点，并不是NODE_TYPE_TEXT, 则将节点的值替换为""
    if (this.currentNode.getChildCount()==0&&this.currentNode.getNodeType()==Node.NODE_TYPE_ELEMENT)
    {
      this.currentNode.setNodeType(Node.NODE_TYPE_TEXT);
      this.currentNode.setNodeValue("");
    }
    // 出当前路径堆栈中的路径
    elementPathStack.pop();
    // 出当前节点堆栈中的路径
    nodeStack.pop();
    // 回到父节点
    this.currentNode = this.parentNode;
    // Moves back up one level. After the root closes, currentNode becomes null and parentNode
    // keeps its last value.
    if(this.currentNode != null)
    {
      this.parentNode = this.currentNode.getParent();
    }
  }
  
  /**
   * 设置当前节点的值<br>
   * 
   * @param str
   */
  public void setCurrentNodeValue(String str)
  {
    // Throws NullPointerException outside any open element. Each call replaces the value rather
    // than appending to it.
    currentNode.setNodeValue(str);
  }

  /**
   * 得到一个根节点至当前节点路径<br>
   * <br>
   * 
   * @return
   */
  private String getXpathCurrent()
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < elementPathStack.size(); i++)
    {
      sb.append(elementPathStack.get(i)).append("/");
    }
    return sb.toString();
  }

}
