/*
 * Turns a raw card-reader response into an IdentityCard. getData skips a two-byte header, cuts
 * fixed-offset fields out of the body, decodes each as UTF-16 little-endian text, and maps the sex
 * and nation codes to labels through getSex and getNation. It also passes the photo block to
 * imageAnalysis, which decodes it with the reader SDK. That decoder works in a directory that
 * initImagePath prepares by writing base.dat and license.lic from the embedded hex strings, so
 * getData's photo step depends on initImagePath having run on the same path first. getTempInput
 * separately turns licenseDat into raw bytes.
 */
package com.solsatec.util;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ivsign.android.IDCReader.IDCReaderSDK;
import com.ivsign.android.IDCReader.IdentityCard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * A stateless helper with only static methods; the three hex strings below are its only shared
 * data.
 */
public class DataUtil {
	/**
	 * Hex text that initImagePath converts with ByteUtil.hexStringToBytes and writes as base.dat,
	 * but only when that file does not exist yet.
	 */
	private static String baseDat = "1D5A0000010000000100000001000000862500000E0000000200000000000000141100001000000003000000000000000B080000120000000400000000000000D8030000140000000500000000000000DA010000170000000600000000000000E50000001900000007000000000000006F0000001C0000000800000000000000360000001E00000009000000000000001A000000210000000A000000000000000D000000230000000B0000000000000006000000090000000C00000000000000030000000A0000000D00000000000000010000000C0000000D000000000000007F5A00000F0000000F00000001000000253F0000240000001000000000000000F22C00002600000011000000000000007C200000270000001200000000000000B9170000280000001300000000000000821100002A0000001400000000000000EF0C00002B0000001500000000000000A10900002D00000016000000000000002F0700002E00000017000000000000005C0500003000000018000000000000000604000031000000190000000000000003030000330000001A0000000000000040020000340000001B00000000000000B1010000360000001C0000000000000044010000380000001D00000000000000F5000000390000001E00000000000000B70000003B0000001F000000000000008A0000003C0000002000000000000000680000003E00000021000000000000004E0000003F00000022000000000000003B0000002000000023000000000000002C000000210000000900000000000000E15A00002500000025000000010000004C4800004000000026000000000000000D3A0000410000002700000000000000F12E00004300000028000000000000001F260000440000002900000000000000331F0000450000002A00000000000000A8190000460000002B0000000000000018150000480000002C0000000000000077110000490000002D00000000000000740E00004A0000002E00000000000000FB0B00004B0000002F00000000000000F80900004D0000003000000000000000610800004E0000003100000000000000060700004F0000003200000000000000CD050000300000003300000000000000DE0400003200000034000000000000000F04000032000000350000000000000063030000330000003600000000000000D40200003400000037000000000000005C020000350000003800000000000000F8010000360000003900000000000000A4010000370000003A0000000000000060010000380000003B0000000000000025010000390000003C00000000000000F60000003A0000003D00000000000000CB0000003B0000003E00000000000000AB0000003D0000003F000000000000008F0000003D0000002000000000000000125B0000410000004100000001000000044D00005000000042000000000000002C410000510000004300000000000000D8370000520000004400000000000000E82F00005300000045000000000000003C29000054000000460000000000000079230000560000004700000000000000DF1E0000570000004800000000000000A91A00005700000049000000000000004E170000480000004A0000000000000024140000480000004B000000000000009C1100004A0000004C000000000000006B0F00004A0000004D00000000000000510D00004B0000004E00000000000000B60B00004D0000004F00000000000000400A00004D0000003000000000000000325800005000000051000000010000001C4D00005800000052000000000000008E430000590000005300000000000000DD3B00005A0000005400000000000000EE3400005B0000005500000000000000AE2E00005C00000056000000000000009A2900005D00000057000000000000001625000056000000470000000000000070550000580000005900000001000000A94C00005F0000005A00000000000000D9440000600000005B00000000000000223E0000610000005C0000000000000024380000630000005D00000000000000B4320000630000005E00000000000000172E00005D0000005600000000000000A85600005F0000006000000001000000464F0000650000006100000000000000E5470000660000006200000000000000CF4100006700000063000000000000003D3C00006800000064000000000000005E370000630000005D00000000000000315200006900000066000000000000000F4C00006A0000006700000000000000394600006B00000068000000000000005E41000067000000630000000000000027560000690000006A00000001000000E75000006C0000006B00000000000000854B00006D0000006700000000000000975500006E0000006D000000000000004F5000006F0000006B00000000000000105A00006E0000006F0000000100000022550000700000006D00000000000000EB590000700000006F0000000100000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
	/**
	 * Read here only by getTempInput, which turns each pair of hex digits into one byte.
	 */
	private static String licenseDat = "294E3B76DBB99D3C6A784488A9B923CC96BC05E0D2D807B5F133D1ABAF2EFD7DFA635F8C83D776A0D0CFB75190EA9FA9635CC150AE15E74004AE30AF92E57BB0";
	/**
	 * Written by initImagePath as license.lic, the same way baseDat becomes base.dat.
	 */
	private static String licenseLic = "76BBDE3633F5AE47359E2B3C7EFBBC3AA1AF4D712E7C61D3DBA003C69040C0AB";
	
	
	/**
	 * Builds the card from data, whose first two bytes are skipped. The text fields come from
	 * fixed offsets in the rest, the photo is decoded in the directory given by path, and Msg is
	 * stored unchanged as the decode text. Returns null when data is too short to hold the photo
	 * block.
	 */
	public static IdentityCard getData(byte[] data, String path, String Msg){
		
		String imageRootPath = path;
		// The minimum is 2 header bytes plus 256 bytes of text fields plus 1024 photo bytes, i.e.
		// 1282. With exactly 1282 bytes, data1 holds 1280 and the photo slice at offset 256 ends
		// exactly at its last byte.
		if(data.length < 2 + 256 + 1024)
			return null;
		// All offsets below are relative to data1, i.e. after the two header bytes.
		byte[] data1 = new byte[data.length - 2];
		System.arraycopy(data, 2, data1, 0, data1.length);

		// Each slice starts where the previous one ends: 0+30=30, +2=32, +4=36, +16=52, +70=122,
		// +36=158, +30=188, +16=204, +16=220, +18=238, +4=242. Bytes 242 to 247 and 250 to 255 are
		// never read.
		byte[] name = new byte[30];
		System.arraycopy(data1, 0, name, 0, name.length);

		byte[] sex = new byte[2];
		System.arraycopy(data1, 30, sex, 0, sex.length);

		byte[] mingzu = new byte[4];
		System.arraycopy(data1, 32, mingzu, 0, mingzu.length);

		byte[] birthda = new byte[16];
		System.arraycopy(data1, 36, birthda, 0, birthda.length);

		byte[] address = new byte[70];
		System.arraycopy(data1, 52, address, 0, address.length);

		byte[] number = new byte[36];
		System.arraycopy(data1, 122, number, 0, number.length);

		byte[] qianfa = new byte[30];
		System.arraycopy(data1, 158, qianfa, 0, qianfa.length);

		byte[] start = new byte[16];
		System.arraycopy(data1, 188, start, 0, start.length);

		byte[] end = new byte[16];
		System.arraycopy(data1, 204, end, 0, end.length);

		byte[] pp = new byte[18];
		System.arraycopy(data1, 220, pp, 0, pp.length);

		byte[] qianfa3 = new byte[4];
		System.arraycopy(data1, 238, qianfa3, 0, qianfa3.length);

		// The photo block starts right after the 256 text bytes and is handed to imageAnalysis
		// undecoded.
		byte[] fpimg = new byte[1024];
		System.arraycopy(data1, 256, fpimg, 0, fpimg.length);

		// The type field sits at 248, after the fields above; its value decides below whether pp
		// and qianfa3 are used.
		byte[] type = new byte[2];
		System.arraycopy(data1, 248, type, 0, type.length);

		IdentityCard idcard = null;
		try {
			// UnicodeLittleUnmarked is UTF-16 little-endian without a byte-order mark, so each 2
			// bytes make one character (the 30-byte name is 15 characters). trim drops leading and
			// trailing characters up to U+0020, which removes space and NUL padding.
			String information_0 = new String(name, "UnicodeLittleUnmarked").trim();
			// The 2-byte sex field is one character, e.g. "1", which getSex parses as the number
			// 1.
			String information_1 = getSex(new String(sex, "UnicodeLittleUnmarked").trim());
			// The 4-byte nation field is two characters, e.g. "01", which getNation parses as 1.
			String information_2 = getNation(new String(mingzu, "UnicodeLittleUnmarked").trim());
			String information_3 = new String(birthda, "UnicodeLittleUnmarked").trim();
			String information_4 = new String(address, "UnicodeLittleUnmarked").trim();
			String information_5 = new String(number, "UnicodeLittleUnmarked").trim();
			String information_6 = new String(qianfa, "UnicodeLittleUnmarked").trim();
			String information_7 = new String(start, "UnicodeLittleUnmarked").trim();
			String information_8 = new String(end, "UnicodeLittleUnmarked").trim();
			idcard = new IdentityCard();
			idcard.setNameText(information_0);
			idcard.setSexText(information_1);
			idcard.setMingZuText(information_2);
			idcard.setBirthdayText(information_3);
			idcard.setNumberText(information_5);
			idcard.setAddressText(information_4);
			idcard.setQianfaText(information_6);
			idcard.setStartText(information_7);
			idcard.setEndText(information_8);
			idcard.setDecodeText(Msg);

		} catch (UnsupportedEncodingException e1) {
			ThrowableExtension.printStackTrace(e1);
		}

		// Runs after the text fields are set. It yields an empty array rather than null when the
		// photo cannot be decoded or read.
		byte[] imageInfo = imageAnalysis(imageRootPath, fpimg);

		idcard.setRecvImgByByte(imageInfo);

		try {
			// Only when the type field trims to exactly "J" are pp and qianfa3 decoded and stored;
			// otherwise those slices are ignored and the flag is set to false.
			String information_type = new String(type, "UnicodeLittleUnmarked").trim();
			if ("J".equals(information_type)) {
				idcard.setH_M_T(true);
				String information_pp = new String(pp, "UnicodeLittleUnmarked").trim();
				String information_qianfa3 = new String(qianfa3, "UnicodeLittleUnmarked").trim();
				idcard.setPassPortNumber(information_pp);
				idcard.setQianfaCounts(information_qianfa3);
			} else {
				idcard.setH_M_T(false);
			}

		} catch (UnsupportedEncodingException e1) {
			ThrowableExtension.printStackTrace(e1);
		}

		return idcard;
	}	
	
	/**
	 * Decodes the card photo with the reader SDK.
	 * 
	 * @param imageRootPath directory holding base.dat and license.lic; the
	 *                      decoded photo is written there as zp.bmp
	 * @param imageData     raw photo data read from the card
	 * @return the bytes of zp.bmp, or an empty array if decoding or reading failed
	 */
	private static byte[] imageAnalysis(String imageRootPath, byte[] imageData) {
		LOGUtil.writeLOG("imageInfo rootPath=" + imageRootPath);
		// A non-zero result from wltInit skips decoding and falls through to the empty-array
		// return.
		if(IDCReaderSDK.wltInit(imageRootPath)==0){
			// parameter block passed to the photo decoder
 			byte[] wlt = new byte[12];
 			wlt[0] = 5;
 			wlt[2] = 1;
 			wlt[4] = 0x5B;
 			wlt[5] = 0x03;
 			wlt[6] = 0x33;
 			wlt[7] = 0x01;
 			wlt[8] = 0x5A;
 			wlt[9] = (byte)0xB3;
 			wlt[10] = 0x1E;
 			
 			// Only a flag of 1 is treated as success; in that case the decoded photo is expected
 			// in zp.bmp under imageRootPath.
 			int flag = IDCReaderSDK.wltGetBMP(imageData, wlt);
 			LOGUtil.writeLOG("imageInfo flag="+flag);
 			if(flag ==1){
 				LOGUtil.writeLOG("ImageAnalysis success");
 				// The name is appended directly, so imageRootPath must already end with a path
 				// separator for the file to land inside that directory.
 				String imgPath = imageRootPath+"zp.bmp";
 				// A fixed 39580-byte buffer filled by a single read call. This buffer is returned
 				// as is, whatever the file's actual length.
 				byte[] b = new byte[39580];
 				File file = new File(imgPath);
 				if(file.exists()){
 					FileInputStream fis = null;
 					try {
						fis = new FileInputStream(imgPath);
						fis.read(b);
						// Returning inside the try still runs the finally block, so the stream is
						// closed on success as well as on failure.
						return b;
 					} catch (FileNotFoundException e) {
 						Log.e("FileError", "File not found");
 						ThrowableExtension.printStackTrace(e);
 					} catch (IOException e) {
 						Log.e("FileError", "File read failure");
 						ThrowableExtension.printStackTrace(e);
 					} finally {
 						try {
 							if(fis != null) 
 								fis.close();
 						} catch (IOException e) {
 							Log.e("FileError", "File close failure");
 							ThrowableExtension.printStackTrace(e);
 						}
 					}
 					
 				}
 			}else{
 				LOGUtil.writeLOG("ImageAnalysis failed");
 			}
		}
        
		LOGUtil.writeLOG("ImageAnalysis exit");
		// Reached on init failure, decode failure, missing zp.bmp, or a read exception.
		return new byte[0];
	}
	/**
	 * Prepares the directory used by imageAnalysis. It creates the directory, removes any old
	 * zp.bmp, and writes base.dat and license.lic from the embedded hex strings if they are
	 * absent. The same separator-terminated path must later be passed to getData.
	 */
	public static void initImagePath(String imageRootPath) {
		
        
		File file = new File(imageRootPath);
		if(!file.exists()){//创建图片存储文件夹
			file.mkdirs();
		}
		//图片名称
		String imgPath = imageRootPath+"zp.bmp";
		//破译信息base库地址      在和app图片存储路径一样的目录下创建base.dat
        String basePath = imageRootPath+"base.dat";
        //密钥信息库地址          在和app图片存储路径一样的目录下创建license.lic
        String licPath =  imageRootPath+"license.lic";
        // Removing the old photo means a zp.bmp found afterwards can only come from a later
        // decode, not from an earlier run.
        File imgFile = new File(imgPath);		
        if(imgFile.exists()){   
        	imgFile.delete();//每次都删除已有的图片
        }
        FileOutputStream basefos, licfos;
        File baseFile = new File(basePath);
        File licFile = new File(licPath);
        try {
        	// Existing files are left untouched, so a base.dat or license.lic already on disk is
        	// never rewritten from the embedded data.
        	if(baseFile == null || !baseFile.exists()){
        		baseFile.createNewFile();//创建破译信息base库
        		basefos = new FileOutputStream(basePath);//打开复制到图片存储路径里面
        		basefos.write(ByteUtil.hexStringToBytes(baseDat));//复制
        		basefos.close();
        	}
        	if(licFile == null || !licFile.exists()){
        		licFile.createNewFile();//创建密钥信息文件
        		licfos = new FileOutputStream(licPath);//打开复制到图片存储路径里
        		licfos.write(ByteUtil.hexStringToBytes(licenseLic));//复制
        		licfos.close();
        	}      	    	
		} catch (IOException e) {
			Log.e("FileError", "File create failed");
			ThrowableExtension.printStackTrace(e);
		} 
        
        
	}
	
	/**
	 * Each pair of hex digits becomes one byte, and the int result is narrowed to a signed byte,
	 * e.g. "FF" gives 255 and then -1. With an odd-length string the last digit is ignored by the
	 * integer division.
	 */
	public static  byte[] getTempInput(){
		String tempStr = licenseDat;
		byte[] tempInput =  new byte[tempStr.length() / 2];
		for(int i = 0;i<tempStr.length()/2;i++){
			String hex = tempStr.substring(2 * i, 2 * i + 2);
			int data =  Integer.parseInt(hex, 16);
			byte tempbyte = (byte) data;
			tempInput[i] = tempbyte;		
		}
		return tempInput;
	}

	/**
	 * Returns one fixed label for empty or non-numeric input and for any code other than 1, 2 and
	 * 9. Those three codes each get their own label.
	 */
	public static String getSex(String input_sex) {

		String sex = "";
		if ("".equals(input_sex)) {
			return "未知";
		}
		int code;
		try {
			// Integer.parseInt accepts an optional sign and leading zeros, so "01" also maps to
			// case 1.
			code = Integer.parseInt(input_sex);
		} catch (NumberFormatException e) {
			return "未知";
		}
		switch (code) {

		case 1:
			sex = "男";
			break;

		case 2:
			sex = "女";
			break;

		case 9:
			sex = "未说明";
			break;

		default:
			sex = "未知";
			break;
		}

		return sex;
	}

	/**
	 * Maps the numeric nation code to a label. Empty input, non-numeric input, 0 and any value
	 * outside 0 to 99 all give the same undefined label. Codes 1 to 56, 81 and 98 have their own
	 * names, and every other code from 57 to 99 gets a generic label with the number appended,
	 * e.g. 60 gives "其它-60".
	 */
	public static String getNation(String input_nation) {

		String nation = "";
		if ("".equals(input_nation)) {
			return "未定义";
		}
		int code;
		try {
			code = Integer.parseInt(input_nation);
		} catch (NumberFormatException e) {
			return "未定义";
		}
		switch (code) {

		case 0:
			nation = "未定义";
			break;

		case 1:
			nation = "汉";
			break;

		case 2:
			nation = "蒙古";
			break;


		case 3:
			nation = "回";
			break;

		case 4:
			nation = "藏";
			break;

		case 5:
			nation = "维吾尔";
			break;

		case 6:
			nation = "苗";
			break;

		case 7:
			nation = "彝";
			break;

		case 8:
			nation = "壮";
			break;

		case 9:
			nation = "布依";
			break;

		case 10:
			nation = "朝鲜";
			break;

		case 11:
			nation = "满";
			break;

		case 12:
			nation = "侗";
			break;

		case 13:
			nation = "瑶";
			break;

		case 14:
			nation = "白";
			break;

		case 15:
			nation = "土家";
			break;

		case 16:
			nation = "哈尼";
			break;

		case 17:
			nation = "哈萨克";
			break;

		case 18:
			nation = "傣";
			break;

		case 19:
			nation = "黎";
			break;

		case 20:
			nation = "傈僳";
			break;

		case 21:
			nation = "佤";
			break;

		case 22:
			nation = "畲";
			break;

		case 23:
			nation = "高山";
			break;

		case 24:
			nation = "拉祜";
			break;

		case 25:
			nation = "水";
			break;

		case 26:
			nation = "东乡";
			break;

		case 27:
			nation = "纳西";
			break;

		case 28:
			nation = "景颇";
			break;

		case 29:
			nation = "柯尔克孜";
			break;

		case 30:
			nation = "土";
			break;

		case 31:
			nation = "达斡尔";
			break;

		case 32:
			nation = "仫佬";
			break;

		case 33:
			nation = "羌";
			break;

		case 34:
			nation = "布朗";
			break;

		case 35:
			nation = "撒拉";
			break;

		case 36:
			nation = "毛南";
			break;

		case 37:
			nation = "仡佬";
			break;

		case 38:
			nation = "锡伯";
			break;

		case 39:
			nation = "阿昌";
			break;

		case 40:
			nation = "普米";
			break;

		case 41:
			nation = "塔吉克";
			break;

		case 42:
			nation = "怒";
			break;

		case 43:
			nation = "乌孜别克";
			break;

		case 44:
			nation = "俄罗斯";
			break;

		case 45:
			nation = "鄂温克";
			break;

		case 46:
			nation = "德昂";
			break;

		case 47:
			nation = "保安";
			break;

		case 48:
			nation = "裕固";
			break;

		case 49:
			nation = "京";
			break;

		case 50:
			nation = "塔塔尔";
			break;

		case 51:
			nation = "独龙";
			break;

		case 52:
			nation = "鄂伦春";
			break;

		case 53:
			nation = "赫哲";
			break;

		case 54:
			nation = "门巴";
			break;

		case 55:
			nation = "珞巴";
			break;

		case 56:
			nation = "基诺";
			break;

		case 57:
			nation = "其它-57";
			break;

		case 58:
			nation = "其它-58";
			break;

		case 59:
			nation = "其它-59";
			break;

		case 60:
			nation = "其它-60";
			break;

		case 61:
			nation = "其它-61";
			break;

		case 62:
			nation = "其它-62";
			break;

		case 63:
			nation = "其它-63";
			break;

		case 64:
			nation = "其它-64";
			break;

		case 65:
			nation = "其它-65";
			break;

		case 66:
			nation = "其它-66";
			break;

		case 67:
			nation = "其它-67";
			break;

		case 68:
			nation = "其它-68";
			break;

		case 69:
			nation = "其它-69";
			break;

		case 70:
			nation = "其它-70";
			break;

		case 71:
			nation = "其它-71";
			break;

		case 72:
			nation = "其它-72";
			break;

		case 73:
			nation = "其它-73";
			break;

		case 74:
			nation = "其它-74";
			break;

		case 75:
			nation = "其它-75";
			break;

		case 76:
			nation = "其它-76";
			break;

		case 77:
			nation = "其它-77";
			break;

		case 78:
			nation = "其它-78";
			break;

		case 79:
			nation = "其它-79";
			break;

		case 80:
			nation = "其它-80";
			break;

		case 81:
			nation = "穿青人";
			break;

		case 82:
			nation = "其它-82";
			break;

		case 83:
			nation = "其它-83";
			break;

		case 84:
			nation = "其它-84";
			break;

		case 85:
			nation = "其它-85";
			break;

		case 86:
			nation = "其它-86";
			break;

		case 87:
			nation = "其它-87";
			break;

		case 88:
			nation = "其它-88";
			break;

		case 89:
			nation = "其它-89";
			break;

		case 90:
			nation = "其它-90";
			break;

		case 91:
			nation = "其它-91";
			break;

		case 92:
			nation = "其它-92";
			break;

		case 93:
			nation = "其它-93";
			break;

		case 94:
			nation = "其它-94";
			break;

		case 95:
			nation = "其它-95";
			break;

		case 96:
			nation = "其它-96";
			break;

		case 97:
			nation = "其它-97";
			break;

		case 98:
			nation = "外国血统";
			break;

		case 99:
			nation = "其它-99";
			break;

		default:
			nation = "未定义";

		}

		return nation;
	}
	
}
