package com.prirolor.greenFinger.entity.refresh;

/**
 * An unset instance reports 0, the default for a long field. fid is the flower the diaries belong to.
 */
public class RefreshFlowerLatestDiaryTime {
	private long latest_growing_time;
	private String fid;

	public long getLatest_growing_time() {
		return latest_growing_time;
	}

	public void setLatest_growing_time(long latest_growing_time) {
		this.latest_growing_time = latest_growing_time;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}
}
