/*
 * Describes one seat by cabin, row, column letter, type code and aisle mark. getDescription
 * derives a text from the type code when none was set, and getSeatNo joins row and column into a
 * seat number.
 */
package com.tallevia.model.output;

import com.tallevia.mcki.utils.StringUtil;

import java.io.Serializable;

/**
 * <p>
 * 座位信息
 *
 */
public class Seat implements Serializable{

	private String cabin; // 舱位代码
	private int row; // 排
	public String col; // 列
	/**
	 * seatType is the zero char when the no-argument constructor is used, and getDescription maps
	 * that to the empty string.
	 */
	private char seatType; // 座位类型
	private String aisleMark; //通道标识
	private String description;     // 座位类型说明

	public Seat(){}

	/**
	 * description is not taken here, so it is filled on the first getDescription call.
	 */
	public Seat(final String cabin, final int row, final String col, final char seatType, final String aisleMark) {

		this.cabin = cabin;
		this.row = row;
		this.col = col;
		this.seatType = seatType;
		this.aisleMark = aisleMark;
	}

	public String getCabin() {
		return cabin;
	}

	public void setCabin(final String cabin) {
		this.cabin = cabin;
	}

	public int getRow() {
		return row;
	}

	public void setRow(final int row) {
		this.row = row;
	}

	public String getCol() {
		return col;
	}

	public void setCol(final String col) {
		this.col = col;
	}

	public char getSeatType() {
		return seatType;
	}

	public void setSeatType(final char seatType) {
		this.seatType = seatType;
	}

	public String getAisleMark() {
		return aisleMark;
	}

	public void setAisleMark(final String aisleMark) {
		this.aisleMark = aisleMark;
	}

	/**
	 * The derived text is stored in description, so a later setSeatType does not change it unless
	 * description is reset to a value StringUtil.isNull accepts; a type with no matching case
	 * stores the empty string.
	 */
	public String getDescription() {

		// 未设置说明时按座位类型生成
		if (StringUtil.isNull(description)) {

			switch (this.seatType) {
				case 'A':
					description = "为本段保留的座位";
					break;
				case 'B':
					description = "可利用的摇篮座位";
					break;
				case 'C':
					description = "最后可利用座位";
					break;
				case 'D':
					description = "VIP 留座";
					break;
				case 'G':
					description = "RS 指令保留的团体座位";
					break;
				case 'H':
					description = "头上宽敞的座位";
					break;
				case 'I':
					description = "此行婴儿优先";
					break;
				case 'L':
					description = "脚下空间宽敞的座位";
					break;
				case 'N':
					description = "看不到电影的座位";
					break;
				case 'O':
					description = "为其它航段保留的座位";
					break;
				case 'P':
					description = "为未到旅客保留的座位";
					break;
				case 'Q':
					description = "此行是安静座位";
					break;
				case 'R':
					description = "团体留座";
					break;
				case 'T':
					description = "转港占用（锁定）区";
					break;
				case 'U':
					description = "可利用的无伴儿童座位";
					break;
				case 'V':
					description = "ASR 订座名单中保留座";
					break;
				case 'X':
					description = "锁定（不可利用）座位";
					break;
				case 'Z':
					description = "代码共享航班订座申请座位";
					break;
				case '.':
					description = "已经有旅客占用";
					break;
				case '*':
					description = "可利用的座位";
					break;
				case '+':
					description = "为婴儿/手提狗笼等预留座位";
					break;
				case '/':
					description = "靠背不可移动的座位";
					break;
				case '>':
					description = "在本航站转港的旅客占用的座位";
					break;
				default:
					description = "";
			}
		}
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * 拼接结果9A
	 */
	public String getSeatNo() {
		// Row 0 means no row part: row 9 with col A gives 9A, and row 0 with col A gives A; a null
		// col is appended as the text null.
		return (row==0?"":(row+"")) + col;
	}

}
