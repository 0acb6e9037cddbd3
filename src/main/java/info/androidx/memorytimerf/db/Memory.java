package info.androidx.memorytimerf.db;

/**
 * One row of the memory table; MemoryDao maps it column by column. The row id is null until the
 * memory is saved.
 */
public class Memory {

	private Long rowid;
	private String title;
	private String content;
	/** "yyyy-MM-dd HH:mm"; month and day may come without a leading zero. */
	private String hiduke;
	private int sort;
	/** The text of a drawable resource id. */
	private String icon;
	private String filepath;
	private String btday;
	private String btyear;

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHiduke() {
		return hiduke;
	}

	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getBtday() {
		return btday;
	}

	public void setBtday(String btday) {
		this.btday = btday;
	}

	public String getBtyear() {
		return btyear;
	}

	public void setBtyear(String btyear) {
		this.btyear = btyear;
	}
}
