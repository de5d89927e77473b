import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The local top-score table of both builds, kept in one RecordStore record. Slots 0 to 4 are the
 * five shown; slot 5 takes a new entry before save sorts it into its place.
 */
public final class HighScores
{
	static String[] names = {"", "", "", "", "", ""};
	static int[] scores = new int[6];

	/**
	 * Reads the stored table into the arrays, then sorts them. With no table stored yet the
	 * arrays keep what they hold.
	 */
	static void load(String[] names, int[] scores)
	{
		RecordStore store = null;
		try
		{
			store = RecordStore.openRecordStore("HighScores", true);
			if (store.getNumRecords() > 0)
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for (int i = 0; i < scores.length; i++)
				{
					names[i] = in.readUTF();
					scores[i] = in.readInt();
				}
			}
		}
		catch (Exception e) {System.out.println("HighScores load " + e);}
		finally {close(store);}
		sort(names, scores);
	}

	/**
	 * Sorts the arrays, best first, and writes them to the RecordStore.
	 */
	static void save(String[] names, int[] scores)
	{
		sort(names, scores);
		RecordStore store = null;
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < scores.length; i++)
			{
				out.writeUTF(names[i]);
				out.writeInt(scores[i]);
			}
			byte[] data = bytes.toByteArray();
			store = RecordStore.openRecordStore("HighScores", true);
			if (store.getNumRecords() > 0)
				store.setRecord(1, data, 0, data.length);
			else
				store.addRecord(data, 0, data.length);
		}
		catch (Exception e) {System.out.println("HighScores save " + e);}
		finally {close(store);}
	}

	// Insertion sort, highest score first; a name moves with its score.
	private static void sort(String[] names, int[] scores)
	{
		for (int i = 1; i < scores.length; i++)
		{
			for (int j = i; j > 0 && scores[j] > scores[j - 1]; j--)
			{
				int score = scores[j];
				scores[j] = scores[j - 1];
				scores[j - 1] = score;
				String name = names[j];
				names[j] = names[j - 1];
				names[j - 1] = name;
			}
		}
	}

	private static void close(RecordStore store)
	{
		try
		{
			if (store != null)
				store.closeRecordStore();
		}
		catch (Exception e) {}
	}
}
