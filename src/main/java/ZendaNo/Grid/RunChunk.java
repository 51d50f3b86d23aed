package ZendaNo.Grid;

import java.io.Serializable;

/**
* Represents a consecutive series of items in the Grid "Model" which
* are of the same value. When aligned with the Grid in either row
* or column dimensions, the run represents a consecutive set of
* rows / columns all with the same height / width.
**/
class RunChunk implements Serializable
{
	static final long serialVersionUID = -5618558274182437888L;
	/**
	 * A run covers items fStart to fStart + fCount - 1, all with value fValue, e.g. [3, 4, 20]
	 * covers items 3 to 6.
	 */
	int fStart = 0;
	int fCount = 0;
	int fValue = 0;

	public RunChunk()
	{
	}

	public RunChunk(int start, int count, int height)
	{
		fStart = start;
		fCount = count;
		fValue = height;
	}

	public String toString()
	{
		return "[" + fStart + ", " + fCount + ", " + fValue + "]";
	}
}
