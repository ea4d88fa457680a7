/*
 * Holds a tree of named nodes, each with an optional text value, and fills it from slash paths,
 * XML text, json-lib objects or JSONIC-decoded JSON text. It writes the tree back out as JSON
 * text, json-lib objects or XML. Each child these builders create copies its parent's escapeFlag.
 * List elements are stored as children named e, e_, e__ and so on, with listFlag set on the node
 * holding them. Readers such as get, getDecode, compareSMS and compareXML walk one path segment
 * per level. The output methods also change the tree: putDataJSON rewrites values while escaping
 * them, and the XML writers copy escapeFlag downward.
 */
package srdm.cloud.common.fss.util;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.arnx.jsonic.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

// -----------------------------------------------------------------------------
// SMSのデータを保持するクラス
// 階層構造をLinkedHashMapで保持 第１階層にSMSツリーのデータが入っている
// key＝ゲット名　　value:SMSUtilのクラス
//
// ツリー構造データのリーフ部分にもデータを持たせることができる。
// -----------------------------------------------------------------------------
public class SMSUtil {
	public Logger log = Logger.getLogger(this.getClass()); // ロガー
	public final static String SMS_NORESPONSE =			"noResponse";
	public final static String SMS_SYSNAME =			"device/modelName";
	public final static String SMS_FAMILYNAME =			"device/familyName";
	public final static String SMS_FRIENDLYNAME =			"device/friendlyName";
	public final static String SMS_IPADDRESS =			"device/address";
	public final static String SMS_MACADDRESS =			"interface/ethernetList";
	/**
	 * The LIST/e step names the first list element, as named by setJSONArray, setObject and
	 * priSet, so this path reads the address of the first ethernet entry.
	 */
	public final static String SMS_TOP_MACADDRESS =		"interface/ethernetList/LIST/e/ethernet/address";
	public final static String SMS_LOCATIONC =			"device/location/country";
	public final static String SMS_LOCATIONL =			"device/location/language";
	public final static String SMS_LOCATIONA =			"device/location/address";
	public final static String SMS_SERIALNUMBER =			"device/serialId";
	public final static String SMS_FIRMWAREVERSION =		"device/firmwareVersion";
	public final static String SMS_STATUS =					"device/statusSet";
	// イメージ関係
	public final static String SMS_IMAGE_ROOT =				"device/deviceImage";
	public final static String SMS_IMAGE_ALLOWEDFORMAT =	"device/deviceImage/allowedFormat/format";
	public final static String SMS_IMAGE_CURRENTIMAGE =		"device/deviceImage/currentImage/format";
	public final static String SMS_IMAGE_WIDTH =			"device/deviceImage/currentImage/width";
	public final static String SMS_IMAGE_HEIGHT =			"device/deviceImage/currentImage/height";
	public final static String SMS_IMAGE_SIZE =				"device/deviceImage/currentImage/size";
	public final static String SMS_IMAGE_DATA =				"device/deviceImage/currentImage/rawData";
	public final static String SMS_IMAGE_URL =				"device/deviceImage/currentImage/URL";
	// カウンター関係
	public final static String SMS_COUNTER_COPIES =			"device/counter/TYPE/detail/output/JOBTYPE/copies/value";
	public final static String SMS_COUNTER_PRINTS =			"device/counter/TYPE/detail/output/JOBTYPE/prints/value";
	public final static String SMS_COUNTER_INTERNETFAX =	"device/counter/TYPE/detail/output/JOBTYPE/internetFax/value";
	public final static String SMS_COUNTER_FAX =			"device/counter/TYPE/detail/output/JOBTYPE/fax/value";
	public final static String SMS_COUNTER_FILINGDATA =		"device/counter/TYPE/detail/output/JOBTYPE/filingData/value";
	public final static String SMS_COUNTER_OTHERS =			"device/counter/TYPE/detail/output/JOBTYPE/others/value";
	/**
	 * Defaults to empty; putDataJSON writes [] for a childless node only when this is null, and
	 * writes "" when it is empty.
	 */
	public String value = ""; // 値
	/**
	 * When true, putDataJSON writes value without quotes; setLongSMS sets it so that numbers come
	 * out as JSON numbers.
	 */
	public Boolean notString = false; // 数値かどうか
	/**
	 * Set by priSet on a child named *; putDataJSON, putDataXML and putDataXMLDB leave such
	 * children out entirely.
	 */
	public Boolean allSearch = false; // レスポンス以降全てチェック対応か？
	/**
	 * Set by setJSONArray, setObject and priSet; putDataJSON then writes [ ] without keys, and
	 * parents pick putJSONArray for this node.
	 */
	public Boolean listFlag = false; // listにするか？＋eを付けるか
	/**
	 * When set, putDataJSON escapes backslashes and quotes in value, and the XML writers collapse
	 * doubled backslashes again.
	 */
	public Boolean escapeFlag = true; // エンコード　デコードするか？
	/**
	 * Insertion order is output order, and every value stored by this class is an SMSUtil, which
	 * is why the casts below hold.
	 */
	private LinkedHashMap<String,Object> children = new LinkedHashMap<String,Object>();
	/**
	 * Returns the field itself, so a caller's changes to the map change the tree.
	 */
	public LinkedHashMap<String,Object> getChildren(){return children;}

// --------------------------------------------------------
// 子ノードの取得・設定
// --------------------------------------------------------
	public SMSUtil getSMSUtil(String key){return (SMSUtil)children.get(key);}
	/**
	 * Replaces any child already stored under key.
	 */
	public void setSMSUtil(String key,SMSUtil data){children.put(key, data);}

// --------------------------------------------------------
// JSONObjectで取得
// --------------------------------------------------------
	public JSONObject putJSONObject(String skipNode) {
// それぞれのパス　スキップパスの処理
		Boolean skipF = false; //親ノードか比較して一致で子ノードに渡す
		String skipNodeNext = skipNode;
		String skipNodeWord = skipNode;
		// The skip path is split into its first segment and the rest: "device/counter" gives
		// skipNodeWord "device" and skipNodeNext "counter", and "device" gives "device" and "". An
		// empty or null path means no skipping.
		if (StringUtils.isNotEmpty(skipNode)){
			skipF = true; //子ノードなので判定をする
			int index = skipNodeWord.indexOf("/");
			if (index != -1){
				skipNodeWord = skipNodeWord.substring(0, index);
			}
			index = skipNodeNext.indexOf("/");
			if (index != -1){
				skipNodeNext = skipNodeNext.substring(index + 1);
			}else{
				skipNodeNext = "";
			}
		}

		JSONObject RetData = new JSONObject();
		for (Iterator<Entry<String, Object>> it = children.entrySet().iterator(); it.hasNext();) {
			Entry<String, Object> entry = it.next();
			String childStr = entry.getKey();
			// While skipping, only the child named by the first segment is visited; if none
			// matches, the loop ends and an empty object is returned.
			if((skipF)&&(!childStr.equals(skipNodeWord))) continue;
			SMSUtil child = (SMSUtil)children.get(childStr);
			// As in putDataJSON, a level on the skip path writes nothing of its own: the result is
			// the subtree at the end of the path.
			if (skipF) return child.putJSONObject(skipNodeNext);
			// A node with listFlag set adds no members here; lists reach JSON through
			// putJSONArray, which the parent picks in the branch below.
			if (!listFlag){
				// A child with text becomes a string member, otherwise its subtree is nested as an
				// object or, for a list child, as an array; skipNodeNext is the unused empty path
				// here.
				if (StringUtils.isNotEmpty(child.value)) {
					String retData = child.value;
					retData = retData.replace("{","{");
					retData = retData.replace("}","}");
					RetData.put(childStr, retData);
				} else {
					if (!child.listFlag){
						RetData.put(childStr, child.putJSONObject(skipNodeNext));
					} else {
						RetData.put(childStr, child.putJSONArray(skipNodeNext));
					}
				}
			}
		}
		return RetData;
	}
// --------------------------------------------------------
// JSONArrayで取得
// --------------------------------------------------------
	public JSONArray putJSONArray(String skipNode) {
// それぞれのパス　スキップパスの処理
		Boolean skipF = false; //親ノードか比較して一致で子ノードに渡す
		String skipNodeNext = skipNode;
		String skipNodeWord = skipNode;
		if (StringUtils.isNotEmpty(skipNode)){
			skipF = true; //子ノードなので判定をする
			int index = skipNodeWord.indexOf("/");
			if (index != -1){
				skipNodeWord = skipNodeWord.substring(0, index);
			}
			index = skipNodeNext.indexOf("/");
			if (index != -1){
				skipNodeNext = skipNodeNext.substring(index + 1);
			}else{
				skipNodeNext = "";
			}
		}

		// Values are added as strings and subtrees as objects or arrays, in child order, so an e,
		// e_, e__ list keeps its element order while the names are dropped.
		JSONArray RetArray = new JSONArray();
		for (Iterator<Entry<String, Object>> it = children.entrySet().iterator(); it.hasNext();) {
			Entry<String, Object> entry = it.next();
			String childStr = entry.getKey();
			if((skipF)&&(!childStr.equals(skipNodeWord))) continue;
			SMSUtil child = (SMSUtil)children.get(childStr);
			if (!skipF){
				if (StringUtils.isNotEmpty(child.value)) {
					RetArray.add(child.value);
				} else if (!child.listFlag){
					RetArray.add(child.putJSONObject(skipNodeNext));
				} else {
					RetArray.add(child.putJSONArray(skipNodeNext));
				}
			} else {
				// While skipping, the first child matching the segment answers with its own array
				// for the rest of the path, even when that child is not a list.
				return child.putJSONArray(skipNodeNext);
			}
		}
		return RetArray;
	}
// --------------------------------------------------------
// ツリー構造のデータをJSON形式に変更
// 
// --------------------------------------------------------
	public String putDataJSON(int tabCnt,String skipNode) {
// それぞれのパス　スキップパスの処理
		Boolean skipF = false; //親ノードか比較して一致で子ノードに渡す
		String skipNodeNext = skipNode;
		String skipNodeWord = skipNode;
		if (StringUtils.isNotEmpty(skipNode)){
			skipF = true; //子ノードなので判定をする
			int index = skipNodeWord.indexOf("/");
			if (index != -1){
				skipNodeWord = skipNodeWord.substring(0, index);
			}
			index = skipNodeNext.indexOf("/");
			if (index != -1){
				skipNodeNext = skipNodeNext.substring(index + 1);
			}else{
				skipNodeNext = "";
			}
		}

		// The escaped text is written back into value, so each later call on the same tree escapes
		// the stored text again; &lt; and &gt; become < and > even when nothing needed escaping.
		if ((escapeFlag)&&(StringUtils.isNotEmpty(value))){
			if ((value.indexOf("\\") != -1) || (value.indexOf("\"") != -1)){
				value = value.replace("\\", "\\\\");
				value = value.replace("\"","\\\"");
			}
			value = value.replace("&lt;", "<");
			value = value.replace("&gt;", ">");
		}
    	StringBuilder buf = new StringBuilder();
    	if (StringUtils.isNotEmpty(value)){
			if (notString){
	    		buf.append(value);
			}else{
				buf.append("\"" + value + "\"");
			}
    	}
// 配下のチェック
    	int count = 0;
		// A level on the skip path writes no brackets and lowers tabCnt, cancelling the +1 given
		// to the child, so the chosen subtree is indented as if it sat at this level.
		if (children.size() != 0){
			if ((!skipF)){
				if (listFlag){
		    		buf.append("[");
				}else{
		    		buf.append("{");
				}
			}else{
				tabCnt--;
			}
		}
		int loopCnt = 0;
		for (Iterator<Entry<String, Object>> it = children.entrySet().iterator(); it.hasNext();) {
			Entry<String, Object> entry = it.next();
			String childStr = entry.getKey();
			if((skipF)&&(!childStr.equals(skipNodeWord))) continue;
			SMSUtil child = (SMSUtil)children.get(childStr);
			// loopCnt counts only the children written, so one skipped for allSearch gets no comma.
			if ((loopCnt != 0)&&(!skipF)&&(!child.allSearch)) buf.append(",");
			// レスポンスの/以降は見ない
			if (!child.allSearch){
				// Object members each start on a new line, indented by tabCnt + 1 tabs, with their
				// quoted key; list elements get neither a key nor a line break of their own.
				if ((!skipF)&&(!listFlag)){
					buf.append("\n");
					for(count = tabCnt + 1;count > 0;count--){
						buf.append("\t");
					}
					buf.append("\"" + childStr + "\":");
				}
				buf.append(child.putDataJSON(tabCnt + 1,skipNodeNext));
				loopCnt++;
			}
		}
		if (children.size() != 0){
			if ((!skipF)){
				// The closing bracket goes on its own line at this node's indent. Example: at
				// tabCnt 0, a node with one child a holding 1 gives {, a newline, a tab, "a":"1",
				// a newline, then }.
				buf.append("\n");
				for(count = tabCnt;count > 0;count--){
					buf.append("\t");
				}
				if (listFlag){
					buf.append("]");
				}else{
					buf.append("}");
				}
			}
// 子のチェック
		}else{
			// A childless node without text writes "" when value is empty and [] only when value
			// is null.
			if (StringUtils.isEmpty(value)){
				if ("".equals(value)){
		    		buf.append("\"\"");
				}else{
		    		buf.append("[]");
				}
			}
		}
		return buf.toString();
	}
// --------------------------------------------------------
// ツリー構造のデータをDB形式に変更　（DBのXMLフィールド格納形式）
// --------------------------------------------------------
	public String putDataXMLDB() {
		// The stored value is left as it was; only the returned text is encoded.
		String RetData = encode(value); // データもエンコード
		// Doubled backslashes, as left in value by putDataJSON, are collapsed back to one in the
		// returned text.
		if ((escapeFlag)&&(StringUtils.isNotEmpty(RetData))){
			if ((RetData.indexOf("\\") != -1) || (RetData.indexOf("\"") != -1)){
				RetData = RetData.replace("\\\\", "\\");
				RetData = RetData.replace("\\\"", "\"");
			}
		}
    	StringBuilder buf = new StringBuilder();
		for (Iterator<Entry<String, Object>> it = children.entrySet().iterator(); it.hasNext();) {
			Entry<String, Object> entry = it.next();
			String childStr = entry.getKey();
			SMSUtil child = (SMSUtil)children.get(childStr);
			// 子にもescapeFlagを引き継ぐ
			child.escapeFlag = escapeFlag;
			// レスポンスの/以降は見ない
			if (!child.allSearch){
				// Removing trailing underscores turns e_, e__ and name_ back into repeated tags with
				// one name.
				childStr = StringUtils.stripEnd(childStr, "_");
				// Tags carry only the name, so a leaf with text becomes <name>text</name> and an
				// empty one becomes <name></name>.
				buf.append("<" + childStr + ">");
				buf.append(child.putDataXMLDB());
				buf.append("</" + childStr + ">");
			}
		}
		// This node's own encoded text comes before its children's tags.
		RetData += buf.toString();
		return RetData;
	}
// --------------------------------------------------------
// ツリー構造のデータをXML形式に変更
// 
// --------------------------------------------------------
	public String putDataXML() {
		// Same walk as putDataXMLDB but without entity encoding, so <, > and & in values are
		// written as they are.
		String RetData = value;
		if ((escapeFlag)&&(StringUtils.isNotEmpty(RetData))){
			if ((RetData.indexOf("\\") != -1) || (RetData.indexOf("\"") != -1)){
				RetData = RetData.replace("\\\\", "\\");
				RetData = RetData.replace("\\\"", "\"");
			}
		}
    	StringBuilder buf = new StringBuilder();
		for (Iterator<Entry<String, Object>> it = children.entrySet().iterator(); it.hasNext();) {
			Entry<String, Object> entry = it.next();
			String childStr = entry.getKey();
			SMSUtil child = (SMSUtil)children.get(childStr);
			// 子にもescapeFlagを引き継ぐ
			child.escapeFlag = escapeFlag;
			// レスポンスの/以降は見ない
			if (!child.allSearch){
				childStr = StringUtils.stripEnd(childStr, "_");
				buf.append("<" + childStr + ">");
				buf.append(child.putDataXML());
				buf.append("</" + childStr + ">");
			}
		}
		RetData += buf.toString();
		return RetData;
	}
// --------------------------------------------------------------------
//  JSONObjectオブジェを展開させる
// --------------------------------------------------------------------
	public void setJSONObject(JSONObject jsonObject) {
	    JSONArray jAChild = null;
		if (jsonObject.isEmpty()) return;

		for (@SuppressWarnings("rawtypes")
		Iterator it = jsonObject.keys(); it.hasNext();) {
			String key = (String)it.next();
			JSONObject jChild = null;
			try
		    {
				// Each member is tried as an object, then as an array, then read as a string; the
				// JSONException thrown by json-lib decides which kind it is.
				jChild = jsonObject.getJSONObject(key);
		    }
			catch (JSONException je)
			{
				try
			    {
			    	jAChild = jsonObject.getJSONArray(key);
			    }
				catch (JSONException je2)
				{
					// Numbers and booleans fail both tries and are stored as their string form.
					String value = jsonObject.getString(key);
					SMSUtil child = new SMSUtil();
					child.escapeFlag = escapeFlag;
					children.put(key, child);
					child.value = value;
					continue;
				}
				SMSUtil child = new SMSUtil();
				child.escapeFlag = escapeFlag;
				children.put(key, child);
				child.setJSONArray(jAChild);
				continue;
		    }
			// Only object members merge into an existing child, so a tree laid out by setSMS gets
			// filled in; string and array members above replace any child with the same key.
			if (children.containsKey(key)){
				((SMSUtil)children.get(key)).setJSONObject(jChild);
			} else {
				SMSUtil child = new SMSUtil();
				child.escapeFlag = escapeFlag;
				children.put(key, child);
				child.setJSONObject(jChild);
			}
		}
	}
// --------------------------------------------------------------------
//  JSONArrayオブジェを展開させる
//  オブジェは e_e_e...のオブジェとして展開
// オブジェ名：e 要素名 e_e...
// --------------------------------------------------------------------
	public void setJSONArray(JSONArray jsonArray) {
		this.listFlag = true; // listとなる
		int max = jsonArray.size();
		for(int i=0;i < max;i++)
		{
			JSONObject entity = null;
			try
			{
				// Elements that are not objects, nested arrays included, are stored as their
				// string form.
				entity = jsonArray.getJSONObject(i);
			}
			catch (JSONException je1)
			{
				String value = jsonArray.getString(i);
				SMSUtil child = new SMSUtil();
				child.escapeFlag = escapeFlag;
		    	StringBuilder buf = new StringBuilder();
		    	buf.append("e");
				// Each element takes the first unused name among e, e_, e__ and so on; three
				// elements give e, e_, e__, and a second call on the same node appends after them.
				while(children.containsKey(buf.toString())){
					buf.append("_");
				}
				children.put(buf.toString(), child);
				child.value = value;
				continue;
			}
	    	StringBuilder buf = new StringBuilder();
	    	buf.append("e");
			while(children.containsKey(buf.toString())){
				buf.append("_");
			}
			String getName = buf.toString();
			SMSUtil child = new SMSUtil();
			child.escapeFlag = escapeFlag;
			children.put(getName, child);
			child.setJSONObject(entity);
		}
	}
// --------------------------------------------------------
// setSMS処理
// Node1/Node2/value1/value2という構成をツリー構造にして格納
// --------------------------------------------------------
	public String setSMS(String SmsPath) {
		String SmsName = SmsPath;
		// Creates or reuses one node per slash segment and sets no values. The recursive call
		// always returns "", so the loop body runs once per level. Example: "device/modelName"
		// makes device, then modelName under it.
		while (!StringUtils.isEmpty(SmsName)) {
			if (SmsName == ""){
				return "";
			}
// 最初のフォルダー名を取得
			String getName = getRootPath(SmsName);
			// A path beginning with / has an empty first segment, and nothing is created.
			if (StringUtils.isEmpty(getName)){
				return "";
			}
			int index = SmsName.indexOf("/");
// 配下のフォルダーを削除したパス
			String tmpName = "";
			if (index != -1){
				tmpName = SmsName.substring(getName.length() + 1);
			}
			// リストの名前がすでに存在しているかをチェック
			if (children.containsKey(getName)){
				SmsName = ((SMSUtil)children.get(getName)).setSMS(tmpName);
			} else {
				SMSUtil child = new SMSUtil();
				child.escapeFlag = escapeFlag;
				children.put(getName, child);
				SmsName = child.setSMS(tmpName);
			}
		}
		return "";
	}
// --------------------------------------------------------
// XML文字列をツリー構造にして格納
// --------------------------------------------------------
	public String set(String xml) {
	
		// Control characters are removed first, so line breaks and tab indentation between tags
		// never become text values.
		return priSet(deleteControlChars(xml));
	}
// --------------------------------------------------------
// setJSONString
// --------------------------------------------------------
	public String setJSONString(String json) {
		// JSONIC decodes numbers as BigDecimal, and setObject turns them into integer text.
		setObject(JSON.decode(json));
		return "";
	}
// --------------------------------------------------------
// setObject
// Object
// --------------------------------------------------------
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String setObject(Object jsonValue) {
		try {
			// Elements are stored as e, e_, e__ and so on. A null element is skipped and uses no
			// name, so [1,null,2] gives e=1 and e_=2; listFlag is still set by a list holding only
			// nulls.
			if (jsonValue instanceof List<?>){
				StringBuilder column = new StringBuilder();
				column.append("e");
				for (Object value : (List<?>) jsonValue) {
					SMSUtil child = new SMSUtil();
					child.escapeFlag = escapeFlag;
					this.listFlag = true; // listとなる
					if (value == null) {
						continue;
					} else if (value instanceof String) {
						child.value = (String) value;
					} else if (value instanceof Boolean) {
						child.value = Boolean.toString((Boolean) value);
					} else if (value instanceof BigDecimal) {
						// As in an object, a number is cut to its integer part.
						child.value = Long.toString(((BigDecimal) value).longValue());
					} else {
						child.setObject(value);
					}
					children.put(column.toString(), child);
					column.append("_");
				}
			}else{
				// Anything that is not a List must be a LinkedHashMap; any other type fails this
				// cast, the exception is only logged, and the node stays unchanged.
				for (Map.Entry<String, Object> item : ((LinkedHashMap<String, Object>) jsonValue)
						.entrySet()) {
					String column = item.getKey();
					Object value = item.getValue();
					SMSUtil child = new SMSUtil();
					child.escapeFlag = escapeFlag;
					// A null member neither adds nor replaces a child; other members replace any
					// existing child under the same key.
					if (value == null) {
						continue;
					} else if (value instanceof String) {
						child.value = (String) value;
					} else if (value instanceof Boolean) {
						child.value = Boolean.toString((Boolean) value);
					} else if (value instanceof BigDecimal) {
						// Values beyond the long range keep only the low 64 bits of their integer
						// part.
						child.value = Long.toString(((BigDecimal) value).longValue());
					} else {
						child.setObject(value);
					}
					children.put(column, child);
				} 
			}
		} catch (RuntimeException re) {
			// Exceptions are logged and swallowed. Children already put stay in the tree, and
			// because each nested call catches its own, a failure deep in the tree does not stop
			// its parent's loop.
			log.error(re);
		} catch (Exception e) {
			log.error(e);
		}
		return "";
	}
// --------------------------------------------------------
// set処理
// XML文字列をツリー構造にして格納
// --------------------------------------------------------
	private String priSet(String xml) {
		// Consumes XML from the front, one child element per pass. Example:
		// "<a><b>1</b><b>2</b></a>" gives a, with children b holding "1" and b_ holding "2".
		while (!StringUtils.isEmpty(xml)) {
			if (xml == ""){
				return "";
			}
// 最初のフォルダー名を取得
			String getName = getNodeName(xml);
			// フォルダー名がない時　1文字削除してチェック
			if (getName == ""){
				String TmpName = xml.substring(1);
				int Index = TmpName.indexOf("<");
				if (Index == -1){
					return "";
				}
				return TmpName.substring(TmpName.indexOf("<"));
			}
			// A child tag named e marks this node as a list.
			if ("e".equals(getName)){
				this.listFlag = true; 
			}
			// When no closing tag is left anywhere, the text after the first > is returned and
			// nothing more is read.
			if (xml.indexOf("</") == -1){
				return xml.substring(xml.indexOf(">") + 1);
			}
			// Text before the first < becomes this node's value: for "1</b>..." it stores 1, and
			// because a closing tag follows, it returns what comes after that tag.
			int index = xml.indexOf("<");
			// 配下のチェック
			if (index != 0){
				// タグの前のテキストを値として保持
				value = getName;
				xml = xml.substring(value.length());
// 配下のフォルダー名を取得
				getName = getNodeName(xml);
				if (StringUtils.isEmpty(getName)){
					String TmpName = xml.substring(1);
					int Index = TmpName.indexOf("<");
					if (Index == -1){
						return "";
					}
					return TmpName.substring(TmpName.indexOf("<"));
				}
				// リストの名前がすでに存在していなければセット
				if (children.containsKey(getName) == false){
					// When an opening tag follows the text instead, that name is only registered
					// as an empty child, with allSearch set when it is *, and the text from that
					// tag on goes back to the caller unread.
					SMSUtil child = new SMSUtil();
					child.escapeFlag = escapeFlag;
					children.put(getName, child);
					if ("*".equals(getName)){
						child.allSearch = true;
					}
				}
// valueの中身の<　があるので終了にする
				return xml.substring(xml.indexOf("<"));
			}
			// フォルダー配下のチェック
			if (getName.indexOf("/") != -1){
				// A name containing /, such as a self-closing <x/>, adds no node, and reading
				// resumes at the next <.
				xml = xml.substring(getName.length());
				xml = xml.substring(xml.indexOf("<"));
				continue;
			}
			// 属性があったときに削除	
			if (getName.contains(" type=")){
				// Only a type attribute is cut off; any other attribute stays in the name, which
				// is why "value " is also matched below.
				getName = getName.substring(0, getName.indexOf(" type="));
			}
	    	StringBuilder bufGetName = new StringBuilder();
	    	bufGetName.append(getName);
			// A repeated tag gets underscores appended until the name is free: the second <b>
			// becomes b_ and the third b__.
			while(children.containsKey(bufGetName.toString())){
				bufGetName.append("_");
			}
			getName = bufGetName.toString();
			SMSUtil child = new SMSUtil();
			child.escapeFlag = escapeFlag;
// フォルダーをセット
			children.put(getName, child);
// 配下をセット
			xml = child.priSet(xml.substring(xml.indexOf(">") + 1));
// 値が存在しないvalueタグであれば　Object Arrayの要素にする
 			if (("value".equals(getName)) || (getName.contains("value "))){
 				// A value element with no text of its own is moved to the first free e name, so
 				// repeated <value> groups become list elements. Because the name value is freed
 				// again, the next <value> is named value rather than value_.
 				if (StringUtils.isEmpty(child.value)){
 					// 親のListにする<e>の後の順番をつけて追加
 					this.listFlag = true; 
 					// valueなので削除
 					children.remove(getName);
 					// e_e....のように名前順で渡す
 					getName = "e";
 			    	StringBuilder underBar = new StringBuilder();
 			    	bufGetName = new StringBuilder();
 			    	bufGetName.append(getName);
 					while(children.containsKey(bufGetName.toString())){
 						underBar.append("_");
 						bufGetName.append("_");
 					}
 					children.put("e" + underBar.toString(), child);
 	 			}
 			}
		}
		return "";
	}

// --------------------------------------------------------------------
// 子が1つだけのノードにダミー要素aを追加する（json-lib向け）
// --------------------------------------------------------------------
	public void XMLaddDummyForJsonLib(boolean bRoot){
		// Children are handled first. Then a non-root node with exactly one child, unless that
		// child is e, gets an empty sibling a: x holding only y ends up holding y and a.
		if(children.size() == 0)return; // 末端は処理しない
    	for (Iterator<Entry<String, Object>> it = children.entrySet().iterator(); it.hasNext();) {
    		Entry<String, Object> entry = it.next();
    		String childStr = entry.getKey();
    		SMSUtil child = (SMSUtil)children.get(childStr);

    		child.XMLaddDummyForJsonLib(false);
    	}
    	
    	if(children.size() == 1 && bRoot==false && !children.containsKey("e")){
	    	SMSUtil child = new SMSUtil();
	    	child.escapeFlag = escapeFlag;
	    	children.put("a", child);
    	}
	}
	
// -------------------------------------------------------------------
// APIのワードとユーザーからの来た数値のチェック　
// XMLのワードを使って比較
// -------------------------------------------------------------------
	public boolean compareXML(String compName){
		// Segments are separated by >. An empty remainder, a *, or a * child at any level accepts
		// the rest of the path, so "device>modelName" passes when device holds modelName or holds
		// a * child.
		if (StringUtils.isEmpty(compName)){
			return true;
		}
		if ("*".equals(compName)){
			return true;
		}
		// 自身に＊があるか子がすべてOK
		if (children.containsKey("*")){
			return true;
		}
    	String getName = getRootPathXML(compName);
		if (children.containsKey(getName)){
			// substringAfter gives "" when no further > exists, and the recursive call accepts
			// that.
			return ((SMSUtil)children.get(getName)).compareXML(StringUtils.substringAfter(compName, ">"));
		}
		return false;
	}
// -------------------------------------------------------------------
// APIのワードとユーザーからの来た数値のチェック
// 　＊ := すべてがマッチ
// SMSのワードを使って比較
// -------------------------------------------------------------------
	public boolean compareSMS(String compName){
	
		if (StringUtils.isEmpty(compName)){
			return true;
		}
		if ("*".equals(compName)){
			return true;
		}
		// 自身に＊があるか子がすべてOK
		if (children.containsKey("*")){
			return true;
		}
	
    	String getName = getRootPath(compName);
		// The last segment only has to exist as a child; nothing below it is checked.
		if (getName.equals(compName)){ // リーフは最後の部分チェック
			if (children.containsKey(getName)){
				return true;
			}else{
				return false;
			}
		}
		if (children.containsKey(getName)){
			return ((SMSUtil)children.get(getName)).compareSMS(compName.substring(compName.indexOf("/") + 1));
		}
		return false;
	}
// --------------------------------------------------------
// get処理
//   node/value/node2/value2.....
// --------------------------------------------------------
	public String get(String SmsPath) {
		// An empty path returns this node's value, and each segment steps one child down. A
		// missing segment yields "", the same result as an existing empty value.
		if(StringUtils.isEmpty(SmsPath)){
			return this.value;
		}
    	String getName = getRootPath(SmsPath);
		if (children.containsKey(getName)){
			int index = SmsPath.indexOf("/");
			if (index == -1){
				return ((SMSUtil)children.get(getName)).get("");
			}else{
				return ((SMSUtil)children.get(getName)).get(SmsPath.substring(index + 1));
			}
		}
		return "";
	}
// --------------------------------------------------------
// getDecode処理
//   node/value/node2/value2.....
// --------------------------------------------------------
	public String getDecode(String SmsPath) {
		// Same walk as get; only a found value is passed through decode.
		if(StringUtils.isEmpty(SmsPath)){
			return decode(this.value);
		}
    	String getName = getRootPath(SmsPath);
		if (children.containsKey(getName)){
			int index = SmsPath.indexOf("/");
			if (index == -1){
				return ((SMSUtil)children.get(getName)).getDecode("");
			}else{
				return ((SMSUtil)children.get(getName)).getDecode(SmsPath.substring(index + 1));
			}
		}
		return "";
	}
// --------------------------------------------------------
// remove処理
//   /以下を削除する
// --------------------------------------------------------
	public void remove(String SmsPath) {
    	// Removes the node at the end of the path together with its whole subtree; a path with a
    	// missing segment changes nothing.
    	String getName = getRootPath(SmsPath);
		if (children.containsKey(getName)){
			int index = SmsPath.indexOf("/");
			if (index == -1){
				children.remove(getName);
				return;
			}else{
				((SMSUtil)children.get(getName)).remove(SmsPath.substring(index + 1));
				return;
			}
		}
	}
// --------------------------------------------------------
// 最初の/を抜いてほかは返す
// --------------------------------------------------------
	private String getRootPath(String SmsName){
		// "a/b/c" gives "a", "abc" gives "abc" and "/a" gives "".
		String getName = "";
		int index = SmsName.indexOf("/");
		if(index != -1){
			getName = SmsName.substring(0,index);
		}else{
			getName = SmsName;
		}
		return getName;
	}
// --------------------------------------------------------
// 最初の>を抜いてほかは返す
// --------------------------------------------------------
	private String getRootPathXML(String SmsName){
		// Same as getRootPath, with > as the separator.
		String getName = "";
		int index = SmsName.indexOf(">");
		if(index != -1){
			getName = SmsName.substring(0,index);
		}else{
			getName = SmsName;
		}
		return getName;
	}
// --------------------------------------------------------
// リストの値を<以下から>以下まで抜いてほかは返す
// 
// 001\nFAXCounter\nnumeric\n0\n</value>　の部分を取得したときの処理
// --------------------------------------------------------
	private String getNodeName(String NodeName){
		String getName = "";
		try{
// </value>を検索　あれば空を返す	
			int index = NodeName.indexOf("</");
			if (index == 0){
				return "";
			}
// <はNodeNameのはじめか
			index = NodeName.indexOf("<");
			if (index > 0){
				getName = NodeName.substring(0,NodeName.indexOf("<"));
			}else{
				if(index != -1){
					getName = NodeName.substring(index + 1);
				}
				index = getName.indexOf(">");
				if(index != -1){
					getName = getName.substring(0,index);
				}
			}
		}catch(Exception e){
			// A null argument lands here and yields an empty name.
			System.out.println(e);
			getName = "";
		}
		return getName;
	}
// --------------------------------------------------------
// ツリーデータの設定データの設定、数値のみ
// --------------------------------------------------------
	public boolean setLongSMS(String SmsName,String SetValue){
// 数値が必ず入るとき　空はエラーなので　ゼロデータを作る
		if(StringUtils.isEmpty(SetValue)){
			// An empty number becomes 0, and passing true makes putDataJSON write it unquoted.
			SetValue = "0";
		}
		return setDataSMS(SmsName, SetValue, true);
	}
// --------------------------------------------------------
// ツリーデータの設定データの設定
// --------------------------------------------------------
	public boolean setDataSMS(String SmsName,String SetValue,Boolean NString){
    	// Walks or creates one child per slash segment and stores the value and notString on the
    	// last one; every branch returns true. Example: on an empty tree, "device/serialId"
    	// creates device and then serialId under it, holding the value.
    	int index = -1;
    	String getName = getRootPath(SmsName);
		// An empty first segment, as for "" or a path starting with /, sets this node itself.
		if(StringUtils.isEmpty(getName)){
			this.value = SetValue;
			this.notString = NString;
			return true;
		}
    	if (children.containsKey(getName)){
			index = SmsName.indexOf("/");
			if (index == -1){
				((SMSUtil)children.get(getName)).setDataSMS("",SetValue,NString);
			}else{
				((SMSUtil)children.get(getName)).setDataSMS(SmsName.substring(index + 1),SetValue,NString);
			}
		}else{
			index = SmsName.indexOf("/");
			if (index == -1){
				SMSUtil child = new SMSUtil();
				child.escapeFlag = escapeFlag;
				children.put(getName, child);
				child.setDataSMS("",SetValue,NString);
				
				return true;
			}else{
				SMSUtil child = new SMSUtil();
				child.escapeFlag = escapeFlag;
				children.put(getName, child);
				String TmpName = SmsName.substring(SmsName.indexOf("/") + 1);
				child.set(TmpName);
				child.setDataSMS(TmpName,SetValue,NString);

			}
		}
		return true;
	}
// データデコード
	public String decode(String encodeData){
		// &amp; must be decoded last. Otherwise "&amp;lt;" would become "<" instead of "&lt;".
		encodeData = encodeData.replace("&apos;","'");
		encodeData = encodeData.replace("&quot;","\"");
		encodeData = encodeData.replace("&gt;",">");
		encodeData = encodeData.replace("&lt;","<");
		encodeData = encodeData.replace("&amp;","&");
		return encodeData;
	}
// データエンコード
	public String encode(String decodeData){
		// & is replaced first so that the & of entities made by later steps is not encoded again:
		// < becomes &lt;, not &amp;lt;.
		decodeData = decodeData.replace("&","&amp;");
		decodeData = decodeData.replace("<","&lt;");
		decodeData = decodeData.replace(">","&gt;");
		decodeData = decodeData.replace("\"","&quot;");
		decodeData = decodeData.replace("'","&apos;");
		return decodeData;
	}
// --------------------------------------------------------
// *というタグを配下も含めて削除する
// --------------------------------------------------------
	public void deleteAster(){
		for (Iterator<Entry<String, Object>> it = children.entrySet().iterator(); it.hasNext();) {
			Entry<String, Object> entry = it.next();
			String childStr = entry.getKey();
			if ("*".equals(childStr)){
				children.remove(childStr);
				// Removing from the map while its iterator is live would make the next step throw
				// ConcurrentModificationException, so a fresh iterator starts over; children
				// already visited are walked again, which only repeats work.
				it = children.entrySet().iterator();
				continue;
			}
			SMSUtil child = (SMSUtil)children.get(childStr);
			child.deleteAster();
		}
	}
// --------------------------------------------------------
// ＣＲコントール文字を削除
// --------------------------------------------------------
	private String deleteControlChars(String s){
		// Spaces right after a line break are removed, repeating until none are left: "\n   <b>"
		// becomes "\n<b>".
		while(s.indexOf("\n ")!= -1){
			s = s.replace("\n ", "\n");
		}
		StringBuffer buf = new StringBuffer();
		for(int i=0;i < s.length();i++){
			char ch = s.charAt(i);
			// Every char up to 0x1f, and 0x7f, is dropped, which removes tabs, CR and LF; spaces
			// not following a line break stay.
			if((ch > 0x1f)&&(ch != 0x7f)){
				buf.append(ch);
			}
		}
		return buf.toString();
	}
// --------------------------------------------------------
// 全エンコード
// --------------------------------------------------------
	public void dataEncode(){
		for (Iterator<Entry<String, Object>> it = children.entrySet().iterator(); it.hasNext();) {
			Entry<String, Object> entry = it.next();
			String childStr = entry.getKey();
			SMSUtil child = (SMSUtil)children.get(childStr);
			// Children are encoded before this node. The encoding is not idempotent: a second run
			// turns & into &amp;amp;.
			child.dataEncode();
		}
    	// Only non-empty values are encoded.
    	if (StringUtils.isNotEmpty(this.value)){
    		this.value = encode(this.value);
    	}
	}
}
