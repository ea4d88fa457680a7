/*
 * Keeps a tree of named nodes, each holding a string value, a few flags and an ordered map of
 * children, addressed by slash-separated paths such as "device/modelName". Trees are filled from
 * XML text through set, from JSONIC-decoded objects through setJSONString and setObject, from
 * json-lib objects through setJSONObject and setJSONArray, or one path at a time through setSMS
 * and setDataSMS. They are read back with get, getDecode and compareSMS, and written out as JSON
 * text, json-lib objects or XML. Array elements and repeated names are stored under keys "e",
 * "e_", "e__" with listFlag set on the parent, and the XML writers strip those underscores. New
 * children copy escapeFlag from their parent; the static getEncodeString and getDecodeString pair
 * works on plain strings and uses no tree.
 */
package srdm.cloud.common.util;

import jakarta.xml.bind.DatatypeConverter;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.arnx.jsonic.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

public class SMSUtil {

	//APIレスポンス固定値
	public static final String SMS_NORESPONSE				= "noResponse";

	//device
	public static final String SMS_SYSNAME					= "device/modelName";
	public static final String SMS_FAMILYNAME				= "device/familyName";
	public static final String SMS_FRIENDLYNAME			= "device/friendlyName";
	public static final String SMS_IPADDRESS				= "device/address";

	public static final String SMS_ETHERNET_LIST			= "interface/ethernetList";
	public static final String SMS_MACADDRESS				= SMS_ETHERNET_LIST + "/LIST/e/ethernet/address";
	public static final String SMS_IP_LIST				= "interface/ipList";

	public static final String SMS_LOCATIONC				= "device/location/country";
	public static final String SMS_LOCATIONL				= "device/location/language";
	public static final String SMS_LOCATIONA				= "device/location/address";

	public static final String SMS_SERIALNUMBER			= "device/serialId";
	public static final String SMS_FIRMWAREVERSION		= "device/firmwareVersion";
	public static final String SMS_STATUS					= "device/statusSet";
	public static final String SMS_MACHINEID				= "device/machineId";

	public static final String SMS_IMAGE_ROOT				= "device/deviceImage";
	public static final String SMS_IMAGE_ALLOWEDFORMAT	= SMS_IMAGE_ROOT + "/allowedFormat/format";
	public static final String SMS_IMAGE_CURRENTIMAGE		= SMS_IMAGE_ROOT + "/currentImage/format";
	public static final String SMS_IMAGE_WIDTH			= SMS_IMAGE_ROOT + "/currentImage/width";
	public static final String SMS_IMAGE_HEIGHT			= SMS_IMAGE_ROOT + "/currentImage/height";
	public static final String SMS_IMAGE_SIZE				= SMS_IMAGE_ROOT + "/currentImage/size";
	public static final String SMS_IMAGE_DATA				= SMS_IMAGE_ROOT + "/currentImage/rawData";
	public static final String SMS_IMAGE_URL				= SMS_IMAGE_ROOT + "/currentImage/URL";

	public static final String SMS_COUNTER_COPIES			= "device/counter/TYPE/detail/output/JOBTYPE/copies/value";
	public static final String SMS_COUNTER_PRINTS			= "device/counter/TYPE/detail/output/JOBTYPE/prints/value";
	public static final String SMS_COUNTER_INTERNETFAX	= "device/counter/TYPE/detail/output/JOBTYPE/internetFax/value";
	public static final String SMS_COUNTER_FAX			= "device/counter/TYPE/detail/output/JOBTYPE/fax/value";
	public static final String SMS_COUNTER_FILINGDATA		= "device/counter/TYPE/detail/output/JOBTYPE/filingData/value";
	public static final String SMS_COUNTER_OTHERS			= "device/counter/TYPE/detail/output/JOBTYPE/others/value";

	public static final char		COLON					= ':';
	/**
	 * The three-character text ":3a" is what getEncodeString writes for a literal colon, because
	 * 0x3a is the ASCII code of ':'.
	 */
	public static final String		COLON_3A				= COLON + "3a";

	//ノードデータ
	public String value = "";
	//数値で空文字の場合には、0に変換される。ダブルクォート(")で囲まないJSON値はこのフラグをTRUEにする。
	public Boolean notString = false;
	//検索用パラメータ
	public Boolean allSearch = false;
	
	//JSON形式の"[...]"かを判定するフラグ
	public Boolean listFlag = false;
	
	//"XXX"のような文字列を一つのデータとだけ持つノードの場合を考慮したJSONの拡張のため
	//escapeFlag:JSONInputクラスのstartStringにより、JSON.decodeの際には「エスケープ」を解除されてしまう。
	//本フラグfalse時には、どのpublicメンバもset値からget値の間で一切のエスケープ文字の変更操作を発生させない(true時は、type:valueのノード時のみ)
	public Boolean escapeFlag = true;

	//子ノード検索用
	private LinkedHashMap<String,Object> children = new LinkedHashMap<String,Object>();

	/**
	 * This is the live map, so callers that change it change the tree itself.
	 */
	public LinkedHashMap<String,Object> getChildren(){
		return children;
	}

	/**
	 * This returns null when the key is absent. Every put in this class stores an SMSUtil, so the
	 * cast holds for maps built here.
	 */
	public SMSUtil getSMSUtil(String key){
		return (SMSUtil)children.get(key);
	}

	public void setSMSUtil(String key,SMSUtil data){
		children.put(key, data);
	}

	//JSONでの返却
	public JSONObject putJSONObject(String skipNode){
		// skipNode is split at its first slash, so "a/b" gives skipNodeWord "a" and skipNodeNext
		// "b". Only the child named by the first segment is followed, and an unmatched segment
		// yields an empty object.
		Boolean skipF = false;
		String skipNodeNext = skipNode;
		String skipNodeWord = skipNode;
		if (StringUtils.isNotEmpty(skipNode)){
			skipF = true;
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
		Iterator<String> it = children.keySet().iterator();
		while(it.hasNext()){
			String childStr = it.next();
			if (skipF == true){
				if (childStr.equals(skipNodeWord) == false){
					continue;
				}
			}
			SMSUtil child = (SMSUtil)children.get(childStr);
			if (skipF == false){
				// A node marked as a list yields an empty object here; its elements are only
				// produced by putJSONArray.
				if (listFlag == false){
					if (StringUtils.isNotEmpty(child.value) == true){
						String retData = child.value;
						retData	= retData.replace("{", 	"{");
						retData	= retData.replace("}", 	"}");
						RetData.put(childStr,retData);
					}else{
						// A child without a value becomes a nested object or array, chosen by the
						// child's own listFlag.
						if (child.listFlag == false){
							RetData.put(childStr,child.putJSONObject(skipNodeNext));
						}else{
							RetData.put(childStr,child.putJSONArray(skipNodeNext));
						}
					}
				}
			}else{
				// As in putDataJSON, a level on the skip path writes nothing of its own: the result
				// is the subtree at the end of the path.
				return child.putJSONObject(skipNodeNext);
			}
		}
		return RetData;
	}

	/**
	 * This works like putJSONObject, but it gathers the children in insertion order as array items
	 * and drops their keys. It does not check this node's own listFlag.
	 */
	public JSONArray putJSONArray(String skipNode){
		Boolean skipF = false;
		String skipNodeNext = skipNode;
		String skipNodeWord = skipNode;
		if (StringUtils.isNotEmpty(skipNode)){
			skipF = true;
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
		JSONArray RetArray = new JSONArray();
		Iterator<String> it = children.keySet().iterator();
		while(it.hasNext()){
			String childStr = it.next();
			if (skipF == true){
				if (childStr.equals(skipNodeWord) == false){
					continue;
				}
			}
			SMSUtil child = (SMSUtil)children.get(childStr);
			if (skipF == false){
				if (StringUtils.isNotEmpty(child.value) == true){
					RetArray.add(child.value);
				}else{
					if (child.listFlag == false){
						RetArray.add(child.putJSONObject(skipNodeNext));
					}else{
						RetArray.add(child.putJSONArray(skipNodeNext));
					}
				}
			}else{
				// Along the skip path each level returns the array of the next one, so the call
				// yields the array at the end of the path, even if that node is not a list.
				return child.putJSONArray(skipNodeNext);
			}
		}
		return RetArray;
	}


	//json data
	public String putDataJSON(int tabCnt,String skipNode){
		// The skip path works as in putJSONObject. tabCnt is the indent depth, and each child is
		// written with tabCnt + 1 tabs before its key.
		Boolean skipF = false;
		String skipNodeNext = skipNode;
		String skipNodeWord = skipNode;
		if (StringUtils.isNotEmpty(skipNode)){
			skipF = true;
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
		// This rewrites the stored value itself, not a copy, so the escaped form stays in the node
		// after the call.
		if (escapeFlag && StringUtils.isNotEmpty(value)){
			//「\」は「\\」,「"」は「\"」へ変換 （JSONLIB以外のケース）
			if ((value.indexOf("\\") != -1) || (value.indexOf("\"") != -1)) {
				value	= value.replace("\\", "\\\\");
				value	= value.replace("\"", "\\\"");
			}
			//「&lt;」は「<」,「&gt;」は「>」へ変換(JSONタグ)
			value		= value.replace("&lt;", "<");
			value		= value.replace("&gt;", ">");
		}
		StringBuilder buf = new StringBuilder();
		if (StringUtils.isNotEmpty(value)){
			// With notString set, for example by setLongSMS, the text is written bare, so "12"
			// comes out as 12 and not "12".
			if (notString){
				//ダブルクォート(")で囲まない値を出力
				buf.append(value);
			}else{
				buf.append("\"" + value + "\"");
			}
		}
		int count = 0;
		if (children.size() != 0){
			if (!skipF){
				if (listFlag){
					buf.append("[");
				}
				else{
					buf.append("{");
				}
			}else{
				// Each level on the skip path lowers tabCnt before its child raises it again. For
				// example, tabCnt 0 with skip "a/b" reaches b still at 0, so the subtree is
				// indented as if it were the root.
				tabCnt--;
			}
		}
		int loopCnt = 0;
		Iterator<String> it = children.keySet().iterator();
		while(it.hasNext()){
			String childStr = it.next();
			if (skipF == true){
				if (childStr.equals(skipNodeWord) == false){
					continue;
				}
			}
			SMSUtil child = (SMSUtil)children.get(childStr);
			// Only written children are counted, so a child skipped for allSearch gets no comma.
			if ((loopCnt != 0)&&(child.allSearch == false)){
				if (!skipF){
					buf.append(",");
				}
			}
			// Children marked allSearch, the "*" nodes from priSet, are left out of the output
			// entirely.
			if (child.allSearch == false){
				if (!skipF){
					// List elements get neither a key nor a newline; only object members get a
					// line of their own.
					if (listFlag==false){
						buf.append("\n");
						for(count = tabCnt + 1;count > 0 ;count--){
							buf.append("\t");
						}
						buf.append("\"" + childStr + "\":");
					}
				}
				buf.append(child.putDataJSON(tabCnt + 1,skipNodeNext));
				loopCnt++;
			}
		}
		if (children.size() != 0){
			if (!skipF){
				buf.append("\n");
				// The closing bracket sits at this node's depth, one tab less than its members.
				for(count = tabCnt;count > 0 ;count--){
					buf.append("\t");
				}
				if (listFlag){
					buf.append("]");
				}
				else{
					buf.append("}");
				}
			}
		}else{
			// A leaf with no children and an empty value is written as "". A null value, which
			// setDataSMS can store, is written as [].
			if (StringUtils.isEmpty(value)){
				if ("".equals(value) == true){
					buf.append("\"\"");
				}else{
					buf.append("[]");
				}
			}
		}
		return buf.toString();
	}

	//XML文字出力
	public String putDataXMLDB(){
		// The escaped form is built in RetData only, so the stored value is left as it was.
		String RetData = encode(value);
		//「\\」は「\」,「\"」は「"」へ変換
		if (escapeFlag && StringUtils.isNotEmpty(RetData) && ((RetData.indexOf("\\") != -1) || (RetData.indexOf("\"") != -1))) {
			// This undoes the doubling that putDataJSON applies, so a value stored as a\\b goes
			// out as a\b.
			RetData = RetData.replace("\\\\", "\\");
			RetData = RetData.replace("\\\"", "\"");
		}
		StringBuilder buf = new StringBuilder();
		Iterator<String> it = children.keySet().iterator();
		while(it.hasNext()){
			String childStr = it.next();
			SMSUtil child = (SMSUtil)children.get(childStr);
			// The parent's escapeFlag is pushed down and kept in each child, so one call sets the
			// mode for the whole subtree.
			child.escapeFlag = this.escapeFlag;
			// "*" search nodes are not written; every other child becomes an element whose text
			// precedes its own subelements.
			if (child.allSearch == false){
				// Trailing underscores are removed, so duplicate keys "e", "e_" are written back as
				// repeated <e> elements.
				childStr = StringUtils.stripEnd(childStr, "_");
				buf.append("<" + childStr + ">");
				buf.append(child.putDataXMLDB());
				buf.append("</" + childStr + ">");
			}
		}
		RetData += buf.toString();
		return RetData;
	}

	//XML文字出力
	public String putDataXML(){
		// Unlike putDataXMLDB, the value is not entity-encoded here, so a "<" in a value goes out
		// as it is.
		String RetData = value;
		//「\\」は「\」,「\"」は「"」へ変換
		if (escapeFlag && StringUtils.isNotEmpty(RetData) && ((RetData.indexOf("\\") != -1) || (RetData.indexOf("\"") != -1))) {
			RetData = RetData.replace("\\\\", "\\");
			RetData = RetData.replace("\\\"", "\"");
		}
		StringBuilder buf = new StringBuilder();
		Iterator<String> it = children.keySet().iterator();
		while(it.hasNext()){
			String childStr = it.next();
			SMSUtil child = (SMSUtil)children.get(childStr);
			child.escapeFlag = this.escapeFlag;
			if (child.allSearch == false){
				childStr = StringUtils.stripEnd(childStr, "_");
				buf.append("<" + childStr + ">");
				buf.append(child.putDataXML());
				buf.append("</" + childStr + ">");
			}
		}
		RetData += buf.toString();
		return RetData;
	}

	//JSON文字でクラスを構成
	public String setJSONString(String json){
		// JSON.decode gives Lists, maps, Strings, Booleans and BigDecimal numbers, which is what
		// setObject tests for. The empty return value carries nothing.
		this.setObject(JSON.decode(json));
		return "";
	}
	//Object(net.arnx.jsonic)でクラスを構成
	public String setObject(Object jsonValue){
		try{
			if(jsonValue instanceof List<?>){
				StringBuilder column = new StringBuilder();
				// Array items are keyed "e", "e_", "e__" in order. The suffix only grows after a
				// put, so a skipped null takes no key: ["x", null, 5] gives e = "x" and e_ = "5".
				column.append("e");
				for (Object getObj : (List<?>)jsonValue) {
					SMSUtil child = new SMSUtil();
					//動作モードを継承
					child.escapeFlag = this.escapeFlag;
					// This is set only inside the loop, so an empty list leaves the node unmarked.
					listFlag = true;
					if (getObj == null){
						continue;
					}
					if (getObj instanceof String){
						child.value = (String)getObj;
					}else if (getObj instanceof Boolean){
						child.value = Boolean.toString((Boolean)getObj);
					}else if (getObj instanceof BigDecimal){
						// As in an object, a fraction is truncated to a long.
						child.value = Long.toString(((BigDecimal)getObj).longValue());
					}else{
						child.setObject(getObj);
					}
					children.put(column.toString(), child);
					column.append("_");
				}
			}else{
				// Any value that is neither a List nor a LinkedHashMap throws ClassCastException
				// here; the catch below prints it and the node keeps what it had.
				for (Map.Entry<String,Object> item : (Set<Map.Entry<String,Object>>)((LinkedHashMap)jsonValue).entrySet()) {
					String column = item.getKey();
					Object getObj = item.getValue();
					SMSUtil child = new SMSUtil();
					//動作モードを継承
					child.escapeFlag = this.escapeFlag;
					if (getObj == null){
						continue;
					}
					if (getObj instanceof String){
						child.value = (String)getObj;
					}else{
						if (getObj instanceof Boolean){
							child.value = Boolean.toString((Boolean)getObj);
						}else{
							if (getObj instanceof BigDecimal){
								child.value = Long.toString(((BigDecimal)getObj).longValue());
							}else{
								child.setObject(getObj);	//JSONObjectは再帰させる
							}
						}
					}
					// A null member gets no child at all. A key that is already present is
					// replaced by the new child, not merged.
					children.put(column, child);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
	//文字列のエンコード
	public void dataEncode(){
		// Children are encoded before the node itself. The encoding is not idempotent, so a second
		// call turns "&amp;" into "&amp;amp;".
		Iterator<String> it = children.keySet().iterator();
		while(it.hasNext()){
			String childStr = it.next();
			SMSUtil child = (SMSUtil)children.get(childStr);
			child.dataEncode();
		}
		if (StringUtils.isNotEmpty(value)){
			value = encode(value);
		}
	}
	//文字列のデコード
	public void dataDecode(){
		Iterator<String> it = children.keySet().iterator();
		while(it.hasNext()){
			String childStr = it.next();
			SMSUtil child = (SMSUtil)children.get(childStr);
			child.dataDecode();
		}
		if (StringUtils.isNotEmpty(value)){
			value = decode(value);
		}
	}
	//JSONでクラスを構成
	public void setJSONObject(JSONObject jsonObject){
		JSONObject jChild = null;
		JSONArray jAChild = null;
		if (jsonObject.isEmpty()){
			return;
		}
		Iterator<?> it = jsonObject.keys();
		while (it.hasNext()){
			//子のJSONの取得を試みる
			String key = (String)it.next();
			try {
				// json-lib throws JSONException when the member is not an object, so these nested
				// tries test object, then array, then leaf.
				jChild = jsonObject.getJSONObject(key);
			} catch (JSONException e) {
				try {
					jAChild = jsonObject.getJSONArray(key);
				} catch (JSONException e1) {
					//リーフの項目の場合の処理
					String value = jsonObject.getString(key);
					SMSUtil child = new SMSUtil();
					//動作モードを継承
					child.escapeFlag = this.escapeFlag;
					// getString gives numbers and booleans in their text form. A leaf or array key
					// that is already present is replaced.
					children.put(key, child);
					child.value = value;
					continue;
				}
				//配列の項目の場合の処理
				SMSUtil child = new SMSUtil();
				//動作モードを継承
				child.escapeFlag = this.escapeFlag;
				children.put(key, child);
				child.setJSONArray(jAChild);
				continue;
			}
			// Only object members merge into an existing child of the same key; leaves and arrays
			// replace it.
			if (children.containsKey(key)){
				((SMSUtil)children.get(key)).setJSONObject(jChild);
			}else{
				SMSUtil child = new SMSUtil();
				//動作モードを継承
				child.escapeFlag = this.escapeFlag;
				children.put(key,child);
				child.setJSONObject(jChild);
			}
		}
	}

	public void setJSONArray(JSONArray jsonArray){
		JSONObject entity;
		// The node is marked as a list even when the array is empty.
		listFlag = true;
		int max = jsonArray.size();
		for (int i = 0; i < max; i++){
			try{
				entity = jsonArray.getJSONObject(i);
			}catch (JSONException e1) {
				//リーフの項目の場合の処理
				String value = jsonArray.getString(i);
				SMSUtil child = new SMSUtil();
				//動作モードを継承
				child.escapeFlag = this.escapeFlag;
				String getName = "e";
				StringBuilder buf = new StringBuilder();
				buf.append(getName);
				// The key is lengthened until it is free, and existing children are kept. Filling
				// the same node twice therefore goes on from where it stopped: with e and e_
				// present, the next item gets e__.
				while (children.containsKey(buf.toString())){
					buf.append("_");
				}
				getName = buf.toString();
				children.put(getName, child);
				child.value = value;
				continue;
			}
			StringBuilder buf = new StringBuilder();
			buf.append("e");
			while (children.containsKey(buf.toString())){
				buf.append("_");
			}
			String getName = buf.toString();
			SMSUtil child = new SMSUtil();
			//動作モードを継承
			child.escapeFlag = this.escapeFlag;
			children.put(getName, child);
			child.setJSONObject(entity);
		}
	}

	//スマートパスの設定
	public String setSMS(String SmsPath){
		// This only builds empty nodes along the path, reusing those that exist; "a/b/c" adds a,
		// a/b and a/b/c. The recursive call returns "", so the loop runs at most once, and a path
		// starting with "/" adds nothing.
		String SmsName = SmsPath;
		while(true){
			if (StringUtils.isEmpty(SmsName) == true){
				break;
			}
			if (SmsName == ""){
				break;
			}
			String getName = getRootPath(SmsName);
			if (StringUtils.isEmpty(getName) == true){
				break;
			}
			int index = SmsName.indexOf("/");
			String tmpName = "";
			if (index != -1){
				tmpName = SmsName.substring(getName.length()+1);
			}
			if (children.containsKey(getName)){
				SmsName = ((SMSUtil)children.get(getName)).setSMS(tmpName);
			}else{
				SMSUtil child = new SMSUtil();
				//動作モードを継承
				child.escapeFlag = this.escapeFlag;
				children.put(getName,child);
				SmsName = child.setSMS(tmpName);
			}
		}
		return "";
	}

	//XMLデータ形式の設定（制御文字削除、空白文字対応）
	public String set(String xml){
		// Control characters and the spaces that start lines are removed first. The return value
		// is the XML text that priSet did not consume.
		return priSet(deleteControlChars(xml));
	}

	//直接XMLからの設定（未処理の残りの文字列を返す）
	private String priSet(String xml){
		int Index;
		while(true){
			if (StringUtils.isEmpty(xml) == true){
				break;
			}
			if (xml == ""){
				break;
			}
			// getNodeName gives the text before a "<" when the input starts with text, the tag
			// contents when it starts with "<", and "" at a closing tag.
			String getName = getNodeName(xml);
			if (StringUtils.isEmpty(getName) == true){
				// At a closing tag this node is finished, and the text after that tag goes back to
				// the caller so it can parse the next sibling.
				String TmpName = xml.substring(1);
				Index = TmpName.indexOf("<");
				if (Index == -1){
					break;
				}
				return TmpName.substring(TmpName.indexOf("<"));
			}
			if ("e".equals(getName)){
				this.listFlag = true;
			}
			// Input with no closing tag at all is dropped up to its first ">".
			if (xml.indexOf("</") == -1){
				return xml.substring(xml.indexOf(">") + 1);
			}
			int index = xml.indexOf("<");
			// The input starts with text: it becomes this node's value. If an opening tag follows
			// instead of a closing one, an empty child with that tag's name is added and parsing
			// goes back to the caller at that tag.
			if ((index != 0)){
				value = getName;
				xml = xml.substring(value.length());
				getName = getNodeName(xml);
				if (StringUtils.isEmpty(getName) == true){
					String TmpName = xml.substring(1);
					Index = TmpName.indexOf("<");
					if (Index == -1){
						break;
					}
					return TmpName.substring(TmpName.indexOf("<"));
				}
				if (children.containsKey(getName) == false){
					SMSUtil child = new SMSUtil();
					//動作モードを継承
					child.escapeFlag = this.escapeFlag;
					children.put(getName,child);
					//タグ名が"*"の場合には、すべてのタグを検索対象とする
					if ("*".equals(getName)){
						child.allSearch = true;
					}
				}
				return xml.substring(xml.indexOf("<"));
			}
			// A self-closing tag such as <b/> yields the name "b/". It is skipped without making a
			// node, and parsing moves on to the next "<".
			if (getName.indexOf("/") != -1){
				xml = xml.substring(getName.length());
				xml = xml.substring(xml.indexOf("<"));
			}else{
				// Only a " type=" attribute is cut off. Other attributes stay in the key, so <x
				// id="1"> is stored under the key x id="1".
				if (getName.contains(" type=")){			//値にtype属性を持つパターンへの対応
					getName = getName.substring(0,getName.indexOf(" type="));
				}
				StringBuilder bufGetName = new StringBuilder();
				bufGetName.append(getName);
				// Repeated sibling tags are kept apart: three <item> elements become item, item_
				// and item__.
				while (children.containsKey(bufGetName.toString())){
					bufGetName.append("_");
				}
				getName = bufGetName.toString();
				SMSUtil child = new SMSUtil();
				//動作モードを継承
				child.escapeFlag = this.escapeFlag;
				children.put(getName,child);
				xml = child.priSet(xml.substring(xml.indexOf(">") + 1));
				// A value element that has no text of its own, because it holds subelements or is
				// empty, is moved to the end under the next free "e" key, and this node becomes a
				// list. Only the key "value", or one containing "value ", qualifies.
				if ("value".equals(getName) || getName.contains("value ")){
					//値の場合には、valueのみ単一ノードに"e"を付加
					if (StringUtils.isEmpty(child.value)){
						this.listFlag = true;
						children.remove(getName);
						getName = "e";
						StringBuilder underBar = new StringBuilder();
						bufGetName = new StringBuilder();
						bufGetName.append(getName);
						while (children.containsKey(bufGetName.toString())){
							underBar.append("_");
							bufGetName.append("_");
						}
						children.put("e" + underBar.toString(), child);
					}
				}
			}
		}
		return "";
	}

	public void XMLaddDummyForJsonLib(boolean bRoot){
		if (children.size() == 0){
			return;
		}
		Iterator<String> it = children.keySet().iterator();
		while(it.hasNext()){
			String childStr = it.next();
			SMSUtil child = (SMSUtil)children.get(childStr);
			child.XMLaddDummyForJsonLib(false);
		}
		// Children are handled first. Then any non-root node with a single child that is not "e"
		// gets an empty child under the key "a".
		if ((children.size() == 1)&&(bRoot==false)&&(!children.containsKey("e"))){
			//子の項目が一つで'e'ではない場合JSON LIB変換のため、ダミーで"a"を付加する（ルート要素以外)
			SMSUtil child = new SMSUtil();
			//動作モードを継承
			child.escapeFlag = this.escapeFlag;
			children.put("a", child);
		}
	}

	//XML比較用
	public boolean compareXML(String compName){
		if (StringUtils.isEmpty(compName) == true){
			return true;
		}
		if ("*".equals(compName)){
			return true;
		}
		if (children.containsKey("*")){
			return true;
		}
		// Segments end at ">", so "a>b" checks child a and then a's child b. An empty or "*" rest,
		// or a "*" child at any level, counts as a match.
		String getName = getRootPathXML(compName);
		if (children.containsKey(getName) == true){
			return ((SMSUtil)children.get(getName)).compareXML(StringUtils.substringAfter(compName, ">"));
		}
		return false;
	}

	//SMS比較用
	public boolean compareSMS(String compName){
		if (StringUtils.isEmpty(compName) == true){
			return true;
		}
		if ("*".equals(compName)){
			return true;
		}
		if (children.containsKey("*")){
			return true;
		}
		String getName = getRootPath(compName);
		// The last segment only has to exist as a child. A trailing slash, as in "a/", recurses
		// with "" and matches.
		if (getName.equals(compName) == true){
			if (children.containsKey(getName) == true){
				return true;
			}else{
				return false;
			}
		}else{
			if (children.containsKey(getName) == true){
				return ((SMSUtil)children.get(getName)).compareSMS(compName.substring(compName.indexOf("/")+1));
			}
		}
		return false;
	}

	//スマートパスの取得
	public String get(String SmsPath){
		// Keys are matched exactly, so list elements are read as ".../e", ".../e_" and so on. A
		// missing segment gives "", the same as an empty value.
		if (StringUtils.isEmpty(SmsPath) == true){
			return value;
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
	//スマートパスの取得(デコード)
	public String getDecode(String SmsPath){
		// This is the same walk as get, but the value found is passed through decode; this node is
		// not changed.
		if (StringUtils.isEmpty(SmsPath) == true){
			return decode(value);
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
	//スマートパスの削除
	public void remove(String SmsPath){
		// This removes the whole subtree at the path. A missing path does nothing, and a null path
		// throws NullPointerException in getRootPath.
		String getName = getRootPath(SmsPath);
		if (children.containsKey(getName)){
			int index = SmsPath.indexOf("/");
			if (index == -1){
				children.remove(getName);
			}else{
				((SMSUtil)children.get(getName)).remove(SmsPath.substring(index + 1));
			}
		}
	}

	// （例） → 「aa/bb/cc」が提供された場合は、「aa」の文字列を返す
	private  String getRootPath(String SmsName){
		// A name with no slash is returned whole, so "aa" gives "aa".
		String getName = "";
		int index = SmsName.indexOf("/");
		if (index != -1){
			getName = SmsName.substring(0,index);
		}else{
			getName = SmsName;
		}
		return getName;
	}
	// （例） → 「<aaa><bbb></b></a></aaa>」が提供された場合は、「<aaa」の文字列を返す
	private  String getRootPathXML(String SmsName){
		String getName = "";
		int index =SmsName.indexOf(">");
		if (index != -1){
			getName = SmsName.substring(0,index);
		}else{
			getName = SmsName;
		}
		return getName;
	}

	// （例） → 「<aaa a=”f”><bbb>」が提供された場合は、「aaa a=”f”」の文字列を返す
	private String getNodeName(String NodeName) {
		String getName = "";
		try{
			int index = NodeName.indexOf("</");
			if (index == 0){
				//ノードにデータがない場合(<b></b>や<b/>）
				return "";
			}
			index = NodeName.indexOf("<");
			// Text before the first "<" is returned as the name, so "abc</a>" gives "abc", which
			// priSet takes as a value.
			if (index > 0){
				getName = NodeName.substring(0,NodeName.indexOf("<"));
			}else{
				if (index != -1){
					getName = NodeName.substring(index + 1);
				}
				index = getName.indexOf(">");
				if (index != -1){
					getName = getName.substring(0,index);
				}
			}
		}catch(Exception e){
			// A null argument lands here through NullPointerException and gives "".
			System.out.println(e);
			getName = "";
		}
		return getName;
	}

	//SMSパスへの文字列設定(Long)
	public boolean setLongSMS(String SmsName,String SetValue){
		// Null or empty input is stored as "0", and it is marked to be written unquoted as a
		// number.
		if (StringUtils.isEmpty(SetValue) == true){
			SetValue = "0";
		}
		return setDataSMS(SmsName,SetValue,true);
	}

	//SMSパスへの文字列設定
	public boolean setDataSMS(String SmsName,String SetValue,Boolean NString){
		int index = -1;
		String getName = getRootPath(SmsName);
		// An empty path means this node: the value and the quoting mode are stored here. The
		// method returns true on every path.
		if (StringUtils.isEmpty(getName) == true){
			value = SetValue;
			notString = NString;
			return true;
		}
		if (children.containsKey(getName)){
			index = SmsName.indexOf("/");
			if (index == -1){
				((SMSUtil)children.get(getName)).setDataSMS("", SetValue, NString);
			}else{
				((SMSUtil)children.get(getName)).setDataSMS(SmsName.substring(index+1), SetValue, NString);
			}
		}else{
			index = SmsName.indexOf("/");
			if (index == -1){
				SMSUtil child = new SMSUtil();
				//動作モードを継承
				child.escapeFlag = this.escapeFlag;
				// Missing nodes are created along the path and take this node's escapeFlag.
				children.put(getName,child);
				child.setDataSMS("", SetValue, NString);
				return true;
			}else{
				SMSUtil child = new SMSUtil();
				//動作モードを継承
				child.escapeFlag = this.escapeFlag;
				children.put(getName,child);
				String TmpName = SmsName.substring(SmsName.indexOf("/")+1);
				child.set(TmpName);
				child.setDataSMS(TmpName, SetValue, NString);
			}
		}
		return true;
	}

	// データのエンコード・デコード
	// ※JSONICでのエスケープ処理の影響を受けるデータの変換。解釈時とAPI返却時に実施（値）

	//デコード
	public String decode(String encodeData){
		// This reverses encode for these five entities only; any other entity text is left as it
		// is.
		encodeData	= encodeData.replace("&apos;", 	"\'");					// &apos; → ' （アポストロフィー → シングルクォーテーション）
		encodeData	= encodeData.replace("&quot;", 	"\"");					// &quot; → " （クォーテーション）
		encodeData	= encodeData.replace("&gt;", 	">");					// &gt; → > （より大きい）
		encodeData	= encodeData.replace("&lt;", 	"<");					// &lt; → < （より小さい）
		// "&amp;" is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
		encodeData	= encodeData.replace("&amp;", 	"&");					// &amp; → & （アンド）
		return encodeData;
	}
	//エンコード
	public String encode(String decodeData){
		// "&" is encoded first, so "<" becomes "&lt;" and not "&amp;lt;".
		decodeData	= decodeData.replace("&", 	"&amp;");					// & → &amp;	（アンド）
		decodeData	= decodeData.replace("<", 	"&lt;");					// < → &lt;		（より小さい）
		decodeData	= decodeData.replace(">", 	"&gt;");					// > → &gt;		（より大きい）
		decodeData	= decodeData.replace("\"", 	"&quot;");					// " → &quot;	（クォーテーション）
		decodeData	= decodeData.replace("'", 	"&apos;");					// ' → &apos;	（アポストロフィー → シングルクォーテーション）
		return decodeData;
	}

	//スマートパス("*"を含む)から検索用のパスを作成する
	public void deleteAster(){
		Iterator<String> it = children.keySet().iterator();
		while (it.hasNext()){
			String childStr = it.next();
			if ("*".equals(childStr)){
				children.remove(childStr);
				// Removing during the loop would break the iterator, so it restarts from the first
				// key. Children before the removed one are visited again, which deleteAster
				// repeats without change.
				it = children.keySet().iterator();
			}else{
				SMSUtil child = (SMSUtil)children.get(childStr);
				child.deleteAster();
			}
		}
	}

	//制御文字を削除する
	private String deleteControlChars(String s){
		//空白文字部分を詰める
		while (true){
			// This is repeated until no line starts with a space, so "\n   <a>" becomes "\n<a>";
			// the newline itself is dropped below.
			int index = s.indexOf("\n ");
			if (index == -1){
				break;
			}
			s = s.replace("\n ","\n");
		}
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < s.length(); i++){
			char ch = s.charAt(i);
			// This drops tabs, CR and LF as well, so "\n\t <a>" ends up as " <a>", because the
			// space did not follow the newline directly.
			if (ch > 31 && ch != 127) { // Unicode C0-set and DEL
				buf.append(ch);
			}
		}
		return buf.toString();
	}
	
	// Encode string
	public static String getEncodeString(String inputStr) throws Exception {
		// A null input gives "". The checks inside are in order: a colon becomes ":3a", printable
		// ASCII from 32 to 126 stays as it is, and everything else, tab included, becomes
		// ":09"-style hex.
		String encodeStr = "";
		if(inputStr == null)
			return encodeStr;
		try {
			for (int i = 0; i < inputStr.length(); i++) {
				char ch = inputStr.charAt(i);

				if (ch == COLON) {
					encodeStr += COLON_3A;	// If only 'COLON'.
				} else {
					int iInt = ch;
					if (iInt >= 32 && iInt <= 126) {
						// Single byte characters (32 to 126)
						// are interpreted as single byte characters.
						String s = Character.toString(ch);
						encodeStr += s;
					} else {
						// Other characters are written as UTF-8 bytes, each as 'COLON' + two hex digits.
						// A surrogate pair is taken as one character.
						String s = Character.toString(inputStr.codePointAt(i));
						i += s.length() - 1;
						byte[] utf8 = s.getBytes("UTF-8");
						for (int j = 0; j < utf8.length; j++) {
							// A Byte formatted with %x is treated as unsigned, so the byte -61
							// becomes "c3", and "é" is encoded as ":c3:a9".
							String hex = String.format("%02x", utf8[j]);
							encodeStr += COLON + hex;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return encodeStr;
	}
		
	// Decode string
	public static String getDecodeString(String encodeStr) {
		// A null input gives "", matching getEncodeString.
		String decodeStr = "";
		if(encodeStr == null)
			return decodeStr;

		try {
			for (int i = 0; i < encodeStr.length(); i++) {
				char ch = encodeStr.charAt(i);
				if (ch == COLON) {
					// Any colon not followed by "3a" starts one UTF-8 character of one to four
					// encoded bytes, ":xx:xx:xx". For example ":e3:81:82" is nine characters decoding
					// to one character. Out-of-range substrings throw; the catch below then returns
					// whatever was decoded so far.
					String strHex = encodeStr.substring(i + 1, i + 3);
					// An upper-case ":3A" fails this test, but the byte path below still decodes
					// 0x3a to ":".
					if (strHex.equals("3a")) {
						// Decode ":3a" to ":".
						decodeStr += Character.toString(ch);
						i += 2;
					} else {
						// The lead byte gives the length: below 0xc0 one byte, then two, three or four.
						int lead = Integer.parseInt(strHex, 16);
						int bytes = (lead < 0xc0) ? 1 : (lead < 0xe0) ? 2 : (lead < 0xf0) ? 3 : 4;
						String hex = strHex;
						for (int j = 1; j < bytes; j++) {
							hex += encodeStr.substring(i + 3 * j + 1, i + 3 * j + 3);
						}
						// The hex digits of the whole group are turned into bytes and read as
						// UTF-8. Malformed sequences become the replacement character instead of
						// throwing.
						byte[] utf8 = DatatypeConverter.parseHexBinary(hex);
						String utf8Str = new String(utf8, Charset.forName("UTF-8"));
						decodeStr += utf8Str;
						// Adds the rest of the group here plus the loop's own ++, so all three
						// characters of each encoded byte are consumed.
						i += 3 * bytes - 1;	// Skip the remaining characters of the encoded bytes.
					}
				} else {
					// Characters other than 'COLON' are copied as they are.
					decodeStr += Character.toString(ch);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return decodeStr;
	}
	 
}
