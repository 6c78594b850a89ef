/*
 * Parses an XML response with SAX into two structures: a list of maps, one per row element, keyed
 * by each child element's name, and a meta map holding the text of every other element. Callers
 * then walk the rows with a cursor. first rewinds it, next advances and loads the current row, and
 * getString and getInt read from that row, so next must have returned true before any field is
 * read. orderBy sorts the rows by one field and rewinds. Serialization writes only the list and
 * the meta map, and readResolve rebuilds the cursor afterwards, which cloneDeep relies on.
 */
package com.tallevia.mcki.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 功能说明：xml转换类
 */
public class ResultXml implements Externalizable {
    /**
     * Each of these constants is an XML declaration plus an opening root tag, paired with a
     * constant holding the matching closing tag.
     */
    public static final String DOCUMENT_BEGIN = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<dataset>";
    public static final String XML_BEGIN = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
    public static final String DOCUMENT_END = "</dataset>";
    public static final String DOCUMENT_BEGIN_LOGIN = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<loginBean>";
    public static final String DOCUMENT_END_LOGIN = "</loginBean>";
    public static final String DOCUMENT_BEGIN_PWPSR = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<pwInvInputBean>";
    public static final String DOCUMENT_END_PWPSR = "</pwInvInputBean>";
    public static final String DOCUMENT_BEGIN_REPRINT = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>" + "<bcInputBean>";
    public static final String DOCUMENT_END_REPRINT = "</bcInputBean>";
    private static final String NODE_NAME_ERROR_MSG = "error_msg";
    private static final String NODE_NAME_RESULT_NUM = "result_num";
    private static final String NODE_NAME_ROW = "row";
    private static final long serialVersionUID = 1568447662340412619L;
    /**
     * Text of elements outside any row, keyed by element name; a later element with the same name
     * overwrites an earlier one.
     */
    private Map<String, String> metaMap = new HashMap<>();
    private String errorMsg = "";
    private String resultNum = "";
    /**
     * The row the cursor is on. It stays null until next first returns true, and it is not
     * serialized.
     */
    private transient Map<String, String> rowDataMap = null;
    /**
     * Row maps in document order, or whatever setList supplies; clone and readExternal expect an
     * ArrayList here.
     */
    private List list;
    /**
     * Cursor over list, rebuilt by first, because an Iterator is not written out.
     */
    private transient Iterator rowIter;

    /**
     * 功能说明：xml 的构造方法
     * 若确定不需要直接使用解析对象，只需要list接收，请使用无参构造方法或单参String的构造方法
     */
    public ResultXml() {
    }

    /**
     * Parses the stream as given. Unlike the String constructor, no characters are filtered, so a
     * control character that XML forbids stops parsing with an exception.
     */
    public ResultXml(InputStream inputStream) throws Exception {
        //分别获取SAX解析工厂和SAX解析器
        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        SAXParser saxParser = saxParserFactory.newSAXParser();

        XmlDefaultHandler xmlDefaultHandler = new XmlDefaultHandler();
        //将解析到的内容放到List中,并取出
        saxParser.parse(inputStream, xmlDefaultHandler);
        list = xmlDefaultHandler.getRowList();
        rowIter = list.iterator();
        metaMap = xmlDefaultHandler.getMetaMap();
    }

    /**
     * Works like the stream constructor but reads characters from reader, so the text encoding is
     * whatever the Reader already decodes.
     */
    public ResultXml(Reader reader) throws Exception {
        //分别获取SAX解析工厂和SAX解析器
        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        SAXParser saxParser = saxParserFactory.newSAXParser();

        XmlDefaultHandler xmlDefaultHandler = new XmlDefaultHandler();
        //将解析到的内容放到List中,并取出
        saxParser.parse(new InputSource(reader), xmlDefaultHandler);
        list = xmlDefaultHandler.getRowList();
        rowIter = list.iterator();
        metaMap = xmlDefaultHandler.getMetaMap();
    }

    public ResultXml(String str) throws Exception {
        // Replaces characters that XML forbids with spaces before parsing, so such characters in a
        // response do not abort the parse.
        str = replaceXmlCharacter(str);

        //分别获取SAX解析工厂和SAX解析器
        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        SAXParser saxParser = saxParserFactory.newSAXParser();

        XmlDefaultHandler xmlDefaultHandler = new XmlDefaultHandler();
        //将解析到的内容放到List中,并取出
        saxParser.parse(new InputSource(new StringReader(str)), xmlDefaultHandler);
        list = xmlDefaultHandler.getRowList();
        rowIter = list.iterator();
        metaMap = xmlDefaultHandler.getMetaMap();
    }

    /**
     * 功能说明：第一条
     */
    public void first() {
        // Moves the cursor back before the first row; rowDataMap keeps its old row until next is
        // called again.
        rowIter = list == null ? null : list.iterator();
    }

    /**
     * 功能说明：获取错误消息内容
     *
     * @return
     */
    public String getErrorMsg() {
        // Text of the error_msg element outside rows, or null if the document had none.
        return metaMap.get(NODE_NAME_ERROR_MSG);
    }

    /**
     * 功能说明：获取指定节点的内容
     *
     * @param key
     * @return
     */
    public String getString(String key) {
        // Null until next has returned true, and also null when the current row has no element
        // named key.
        if (rowDataMap != null) {
            return rowDataMap.get(key);
        }
        return null;
    }

    /**
     * 功能说明：获取指定节点的内容
     *
     * @param fieldName
     * @return 对应节点的内容
     */
    public int getInt(String fieldName) {
        // A missing field gives null, which Integer.valueOf rejects with NumberFormatException, as
        // it does non-numeric text such as "3a".
        return Integer.valueOf(getString(fieldName));
    }

    /**
     * 功能说明：获取list
     *
     * @return
     */
    public List getList() {
        return list;
    }

    /**
     * 功能说明：获取XML内容条数
     *
     * @return
     */
    public String getResultNum() {
        return metaMap.get(NODE_NAME_RESULT_NUM);
    }

    /**
     * 功能说明：获取指定 metaMap节点的内容
     *
     * @param fieldName
     * @return
     */
    public String getMetaValue(String fieldName) {
        return metaMap.get(fieldName);
    }

    /**
     * Counts rows only; meta elements are not included.
     */
    public int getSize() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * False when no list has been set, because the no-arg constructor and first both leave rowIter
     * null then.
     */
    private boolean hasNext() {
        if (rowIter == null) {
            return false;
        } else {
            return rowIter.hasNext();
        }
    }

    /**
     * 功能说明：下一个
     *
     * @return
     */
    public boolean next() {
        boolean hasNext = hasNext();

        // The cursor advances only while a row remains. At the end next returns false and leaves
        // the last row current, so getString still reads it.
        if (hasNext) {
            rowDataMap = (Map<String, String>) rowIter.next();
        }
        return hasNext;
    }

    /**
     * 功能说明：按照 fieldName Class isAscending 来排序
     *
     * @param fieldName
     * @param fieldType
     * @param isAscending
     */
    public void orderBy(String fieldName, Class fieldType, boolean isAscending) {
        //fieldType为字段的数据类型， isAscending为升序还是降序
        Comparator comparator = null;

        // Numeric comparison is chosen only for int or Integer; any other class, even Long, sorts
        // as case-insensitive text. For "9" and "10" in ascending order, the int comparator puts 9
        // first, while text order puts "10" first because '1' comes before '9'.
        if (fieldType == int.class || fieldType == Integer.class) {
            comparator = new ResultXml.ElementIntComparator(fieldName, isAscending);
        } else {
            comparator = new ResultXml.ElementStringComparator(fieldName, isAscending);
        }

        if (list != null) {
            // Collections.sort is stable, so rows with equal keys keep their earlier order; the
            // list must be modifiable and hold Maps.
            Collections.sort(list, comparator);
        }
        // Rewinds the cursor so that the next call to next returns the first sorted row.
        first();
    }

    /**
     * Tests each UTF-16 unit on its own, so a character outside the Basic Multilingual Plane,
     * stored as two surrogate units, becomes two spaces. A null input is returned as null.
     */
    private String replaceXmlCharacter(String str) {
        char[] array;

        if (str == null) {
            return str;
        } else {
            array = str.toCharArray();
        }

        for (int i = 0; i < array.length; i++) {
            if (!isXmlCharacter(array[i])) {
                array[i] = ' ';
            }
        }

        return new String(array);
    }

    /**
     * Replaces the rows and rewinds the cursor; the meta map is left as it was.
     */
    public void setList(List list) {
        this.list = list;
        first();
    }

    /**
     * 功能说明：clone() 函数 浅拷贝
     * String 类型作为xml内容值的复制没有问题，没有new，而是已经优化地址了
     *
     * @return
     */
    @Override
    public ResultXml clone() {
        // Copies the list and the meta map into new containers but shares the row maps themselves,
        // so editing a row value shows in both objects. The casts require list to be an ArrayList
        // and metaMap a HashMap. A fresh instance has a null cursor, and its next would return
        // false, so the clone is rewound before it is returned.
        ResultXml cloneXml = new ResultXml();

        if (list != null) {
            cloneXml.list = (List) ((ArrayList) list).clone();
        }
        if (metaMap != null) {
            cloneXml.metaMap = (Map<String, String>) ((HashMap<String, String>) metaMap).clone();
        }

        //这条语句不能注掉
        cloneXml.first();
        return cloneXml;
    }

    /**
     * 功能说明：clone() 函数 深拷贝
     *
     * @return
     */
    public ResultXml cloneDeep() {
        // Round-trips this object through Java serialization in memory: writeExternal writes list
        // and metaMap, readExternal reads them back into fresh containers, and readResolve rewinds
        // the cursor, so both the rows and the meta values are copied. Any failure, for example a
        // row value that is not serializable, prints the stack trace and yields null.
        ResultXml answer = null;

        try {
            //将对象写到内存中
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(this);
            //从内存中获取对象重构新的对象
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);
            answer = (ResultXml) oi.readObject();
        } catch (Exception e) {
            answer = null;
            e.printStackTrace();
        }

        return answer;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads in the same order writeExternal writes, list first and then metaMap; changing one
        // order without the other breaks deserialization.
        list = (ArrayList) in.readObject();
        metaMap = (HashMap) in.readObject();
    }

    private Object readResolve() throws ObjectStreamException {
        // Runs after readExternal and builds the iterator that was not serialized.
        first();
        return this;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(list);
        out.writeObject(metaMap);
    }

    private boolean isXmlCharacter(int c) {
        if (c <= 0xd7ff) {
            if (c >= 0x20) {
                return true;
            }
            if (c == '\n' || c == '\r') {
                return true;
            }
            return c == '\t';
        } else {
            if (c < 0xe000 || c > 0xfffd) {
                if (c < 0x10000 || c > 0x10ffff) {
                    return false;
                }
            }
            return true;
        }
    }

    private Object writeReplace() throws ObjectStreamException {
        return this;
    }

    /**
     * Collects rows and meta text during one parse. Each constructor makes a fresh handler, so its
     * list and map are handed straight to the ResultXml.
     */
    private static class XmlDefaultHandler extends DefaultHandler {
        private List<Map> rowList = new ArrayList<>();
        private Map<String, String> metaMap = new HashMap<>();
        private Map<String, String> rowDataMap = new HashMap<>();
        private StringBuilder nodeValue = null;
        private boolean isRowReading = false;

        /*
         * (non-Javadoc)
         *
         * @see
         * org.xml.sax.helpers.DefaultHandler#startDocument()
         */
        @Override
        public void startDocument() {
        }

        // 不加载外部实体
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // An external entity therefore expands to empty text and the parse continues.
            return new InputSource(new StringReader(""));
        }

        /*
         * (non-Javadoc)
         *
         * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
         * java.lang.String, java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) {
            if (NODE_NAME_ROW.equals(qName)) {
                isRowReading = true;
            }
            // Every element start, row or not, begins a new text buffer, so a parent element with
            // children records only the text collected since its last child started, not its own
            // leading text.
            nodeValue = new StringBuilder();
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
         */
        @Override
        public void characters(char[] ch, int start, int length) {
            // Text may arrive in several chunks for one element, so each chunk is appended rather
            // than assigned.
            nodeValue.append(ch, start, length);
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
         * java.lang.String, java.lang.String)
         */
        @Override
        public void endElement(String uri, String localName, String qName) {
            // Closing a row stores the filled map and starts a new one, so each row gets its own
            // map; the row element itself adds no key.
            if (NODE_NAME_ROW.equals(qName)) {
                rowList.add(rowDataMap);
                rowDataMap = new HashMap<String, String>();
                isRowReading = false;
                return;
            }

            // For example, <result_num>2</result_num><row><name>A</name></row> puts result_num=2
            // in metaMap and a row map {name=A} in rowList. A child name repeated within one row
            // keeps only its last value.
            if (isRowReading) {
                rowDataMap.put(qName, nodeValue.toString());
            } else {
                metaMap.put(qName, nodeValue.toString());
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * org.xml.sax.helpers.DefaultHandler#endDocument()
         */
        @Override
        public void endDocument() {
        }

        public List<Map> getRowList() {
            return rowList;
        }

        public Map<String, String> getMetaMap() {
            return metaMap;
        }
    }

    /**
     * Orders rows by the string value of fieldName, ignoring case. A row lacking the field has a
     * null value and makes compare throw NullPointerException, and descending order negates the
     * result.
     */
    private static class ElementStringComparator implements Comparator {

        private String fieldName;

        private boolean isAscending;//true is ascending

        public ElementStringComparator(String fieldName, boolean isAscending) {
            super();
            this.fieldName = fieldName;
            this.isAscending = isAscending;
        }

        @Override
        public int compare(Object o1, Object o2) {
            String v1 = (String) ((Map) o1).get(fieldName);
            String v2 = (String) ((Map) o2).get(fieldName);
            int reValue = v1.compareToIgnoreCase(v2);

            if (!isAscending) {
                reValue *= -1;
            }
            return reValue;
        }
    }

    private static class ElementIntComparator implements Comparator {
        private String fieldName;
        private boolean isAscending;//true is ascending

        public ElementIntComparator(String fieldName, boolean isAscending) {
            super();
            this.fieldName = fieldName;
            this.isAscending = isAscending;
        }

        @Override
        public int compare(Object o1, Object o2) {
            int v1;
            int v2;

            String s1 = (String) ((Map) o1).get(fieldName);
            String s2 = (String) ((Map) o2).get(fieldName);

            // A value that does not parse, including a missing one, ranks before a parseable one
            // whatever isAscending is. Two values that do not parse are equal.
            try {
                v1 = Integer.parseInt(s1);
            } catch (NumberFormatException e) {
                try {
                    Integer.parseInt(s2);
                } catch (NumberFormatException e2) {
                    return 0;
                }
                return -1;
            }
            try {
                v2 = Integer.parseInt(s2);
            } catch (NumberFormatException e) {
                return 1;
            }

            // Integer.compare yields -1, 0 or 1, so negating it for descending order cannot
            // overflow.
            int reValue = Integer.compare(v1, v2);

            if (!isAscending) {
                reValue *= -1;
            }
            return reValue;
        }
    }
}
