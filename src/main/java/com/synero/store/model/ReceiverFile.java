/*
 * Records one received file as a row of the ReceiverFile table with a generated id. fileSize is
 * kept as text, and type gives the kind of file by the codes listed above.
 */
package com.synero.store.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A file received from the PC. type: 1 file, 3 ringtone, 5 video.
 */
@DatabaseTable(tableName = "ReceiverFile")
public class ReceiverFile implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String fileName;
	@DatabaseField
	public String filePath;
	@DatabaseField
	public String fileSize;
	@DatabaseField
	public int type;

	public ReceiverFile() {
	}
}
