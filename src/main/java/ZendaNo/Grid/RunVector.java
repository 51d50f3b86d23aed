package ZendaNo.Grid;

import java.io.Serializable;
import java.util.Vector;

/**
 * A run-length list of RunChunk values for fItemCount rows or columns. Runs are kept in item order
 * and cover items 0 to fItemCount - 1 without gaps or overlap, and the lookups and setItemInRun
 * rely on this.
 */
class RunVector extends Vector implements Serializable
{
	static final long serialVersionUID = -8958135030183630938L;
	int fItemCount = 0;

	public RunVector()
	{
	}

	/** Create a new RunVector of the given number
	*	of items, all having a value of the value given.
	*/
	public RunVector(int itemCount, int value)
	{
		// The vector starts empty with a capacity increment of 10. An itemCount of zero or less
		// leaves no runs.
		super(0, 10);
		fItemCount = itemCount;
		if (itemCount > 0)
		{
			addElement(new RunChunk(0, itemCount, value));
		}
	}

	/**
	* Given an index into this RunVector of a run that contains
	* the row / column at 'item' reset it's value to 'value'.
	*/
	private void setItemInRun(int runIndex, int item, int value)
	{
		// item must lie inside the run at runIndex, and every case below assumes it.
		RunChunk aRun = (RunChunk) elementAt(runIndex);

		// Don't do anything if we already have the right value
		if (aRun.fValue == value)
			return;

		// A run of several items shrinks or splits. A first or last item moves into a matching
		// neighbour or a new one-item run. A middle item splits the run in three, e.g. [0, 10, 20]
		// with item 4 set to 30 becomes [0, 4, 20], [4, 1, 30], [5, 5, 20].
		if (aRun.fCount > 1)
		{
			if (item == aRun.fStart)
			{
				// item is the first item in the run
				RunChunk prevRun = null;
				if (runIndex > 0)
					prevRun = (RunChunk) elementAt(runIndex - 1);

				if ((prevRun != null) && (prevRun.fValue == value))
				{
					prevRun.fCount++;	// absorb item i.e. grow prevRun by one
					aRun.fStart++;		// the run now starts with the next item
					aRun.fCount--;		// and has one less item in it
				}
				else
				{
					// create a new 1 item run previous to
					// the existing run
					insertElementAt(new RunChunk(item, 1, value), runIndex);
					aRun.fStart++;		// the run now starts with the next item
					aRun.fCount--;		// and has one less item in it
				}
			}
			else if (item == (aRun.fStart + aRun.fCount - 1))
			{
				// item is the last item in the run
				RunChunk nextRun = null;
				if ((runIndex + 1) < size())
					nextRun = (RunChunk) elementAt(runIndex + 1);

				if ((nextRun != null) && (nextRun.fValue == value))
				{
					aRun.fCount--;		// remove the item from this run
					nextRun.fStart--;		// make the next run start one earlier
					nextRun.fCount++;		// and have one more item
				}
				else
				{
					aRun.fCount--;		// remove the item from this run
					// create a new 1 item run following the existing run
					insertElementAt(new RunChunk(item, 1, value), runIndex + 1);
				}
			}
			else
			{
				// item is some place in the middle of a run
				// split the run at this index
				removeElement(aRun);

				// The part before this item in the run
				insertElementAt(new RunChunk(aRun.fStart, item - aRun.fStart, aRun.fValue), runIndex);

				// The new one item run
				insertElementAt(new RunChunk(item, 1, value), runIndex + 1);

				// The rest of the old run
				insertElementAt(new RunChunk(item + 1,
						aRun.fCount - (item - aRun.fStart) - 1,
						aRun.fValue),
						runIndex + 2);
			}
		}
		else
		{
			/** aRun has only one item **/
			RunChunk prevRun = null;
			if (runIndex > 0)
				prevRun = (RunChunk) elementAt(runIndex - 1);

			RunChunk nextRun = null;
			if ((runIndex + 1) < size())
				nextRun = (RunChunk) elementAt(runIndex + 1);

			// A one-item run merges into a matching neighbour. When both neighbours match, all
			// three collapse, e.g. [0, 2, 5], [2, 1, 7], [3, 3, 5] with item 2 set to 5 becomes
			// [0, 6, 5].
			if ((prevRun != null) && (prevRun.fValue == value))
			{
				prevRun.fCount++;	// absorb item i.e. grow prevRun by one
				removeElement(aRun);
				// And if the nextRun can now be absorbed to, do that...
				if ((nextRun != null) && (nextRun.fValue == value))
				{
					prevRun.fCount += nextRun.fCount;
					removeElement(nextRun);
				}
			}
			else if ((nextRun != null) && (nextRun.fValue == value))
			{
				nextRun.fStart--;	// absorb item i.e. start this run one earlier
				nextRun.fCount++;		// and grow it by one
				removeElement(aRun);
			}
			else
			{
				aRun.fValue = value;
			}
		}
	}

	/** Set the value of the item'th row / col to the value passed.
	* @param item	which row or column are we setting.
	* @param value	what are we setting it to.
	*/
	void setItemValue(int item, int value)
	{
		// first, find the run which contains the item
		int runIndex = findRun(item);

		setItemInRun(runIndex, item, value);

	}

	/** Given a start row / column, set the values of count
	*	row / columns to the value passed, incrementing
	*	the index by the number given.
	*	@param startItem	The starting row / column.
	*	@param n			How many rows/columns to increment by.
	*	@param count		How many rows/columns to set.
	*	@param value		The new value of the rows/columns.
	*/
	void setEveryNItems(int startItem, int n, int count, int value)
	{
		int item = startItem;

		// first, find the run which contains the item
		int runIndex = findRun(item);

		// now, set the item and increment the index of the item to be set
		for(int i = 0; i < count; i++)	{
			setItemInRun(runIndex, item, value);
			if( i < count -1) {
				item += n;
				// Searching resumes one run before runIndex, because setting the last item may
				// have merged its run into the previous one; with n positive each later item lies
				// there or after it. For example, start 1, n 2 and count 3 set items 1, 3 and 5.
				runIndex = findRun(item, Math.max(runIndex - 1, 0));
			}
		}
	}

	/** Set the value of row / column 'item' to the value passed.
	*	Only a count below 2 is handled; larger counts change nothing.
	* @param item	The first row / column to set.
	* @param value	What I want them all to be set to.
	*/
	void setItemsValue(int item, int value, int count)
	{
		if (count < 2)
		{
			setItemValue(item, value);
		}
	}

	/** Return the index of the run containing 'item' starting
	*	at startIndex.
	* @return the index of the run, or 0 if no run contains the item.
	*/
	int findRun(int item, int startIndex)
	{
		// 0 is also returned when no run holds item, so an item beyond the runs maps to the first
		// run.
		int index = 0;
		RunChunk aRun;
		for(int i = startIndex; i < size(); i++)
		{
			aRun = (RunChunk)elementAt(i);

			if ((item >= aRun.fStart)
				&& (item < (aRun.fStart + aRun.fCount)))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/** Return the index of the run containing 'item'
	* @return the index of the run, or 0 if no run contains the item.
	*/
	int findRun(int item)
	{
		return findRun(item, 0);
	}

	/** Returns the first item of the first run with the value passed
	* @see #findValueLastItem(int)
	* @param value	The value I'm looking for in the table.
	* @return Returns the first row/col with that value or -1. */
	int findValueFirstItem(int value)
	{
		int result = -1;
		RunChunk aRun;

		for(int i = 0; i < size(); i++)
		{
			aRun = (RunChunk)elementAt(i);
			if (aRun.fValue == value)
			{
				result = aRun.fStart;
				break;
			}
		}
		return result;
	}

	/** Returns the last item of the last run with the value passed
	* @see #findValueFirstItem(int)
	* @param value	The value I'm looking for in the table.
	* @return Returns the last row/col with that value or -1. */
	int findValueLastItem(int value)
	{
		int result = -1;
		RunChunk aRun;

		for(int i = size() - 1; i >= 0; i--)
		{
			aRun = (RunChunk)elementAt(i);
			if (aRun.fValue == value)
			{
				result = aRun.fStart + aRun.fCount - 1;
				break;
			}
		}
		return result;
	}

	/** Retrieve the value for given row or column
	*/
	int getValue(int item)
	{
		// This needs at least one run, because on an empty vector elementAt throws
		// ArrayIndexOutOfBoundsException.
		return ((RunChunk)elementAt(findRun(item))).fValue;
	}

	/** Increase or decrease number of items in this RunVector
	* @param itemCount	How many are we going to have.
	* @param newItemValue The value if we're adding.
	*/
	void setItemCount(int itemCount, int newItemValue)
	{
		int runIndex;	// lastRun index, etc.
		int oldItemCount = fItemCount;
		fItemCount = itemCount;
		RunChunk lastRun;
		if (fItemCount == 0)
		{	// no items...
			removeAllElements();
		}
		else if (fItemCount < oldItemCount)
		{	// removing items...
			// Shrinking cuts the run holding the new last item so it ends there, then drops every
			// later run.
			runIndex = findRun(fItemCount - 1);
			lastRun = (RunChunk)elementAt(runIndex);
			if ((lastRun.fStart + 1) == fItemCount)
			{
				lastRun.fCount = 1;
			}
			else
			{
				// This equals fItemCount - fStart, which the branch above also gives, e.g. a run
				// starting at 5 with a new count of 8 keeps 3 items.
				lastRun.fCount = (fItemCount - (lastRun.fStart + 1)) + 1;
			}
			if (runIndex < size())
			{
				for (int i = size() - 1; i > runIndex; i--)
				{
					removeElementAt(i);	// cull the chaff...
				}
			}
		}
		else if (fItemCount > oldItemCount)
		{	// adding items...
			if (oldItemCount == 0)
			{
				addElement(new RunChunk(0, itemCount, newItemValue));
			}
			else
			{
				lastRun = (RunChunk)elementAt(size() - 1);
				// Growing extends the last run when the value matches, otherwise it appends a run
				// from the old count. For example, 10 items growing to 15 with a different value
				// adds [10, 5, value].
				if (lastRun.fValue == newItemValue)
				{
					lastRun.fCount += (fItemCount - oldItemCount);
				}
				else
				{
					addElement(new RunChunk(oldItemCount, fItemCount - oldItemCount, newItemValue));
				}
			}
		}
	}

	/** Set the values of all the items in this RunVector to the value
	* passed.
	* @param value	what we want all the items to be.
	*/
	void setItemValues(int value)
	{
		if (size() > 0)			// is there anything to play with?
		{
			if (size() == 1)	// only one run
			{
				RunChunk aRun = (RunChunk)elementAt(0);
				aRun.fValue = value;
			}
			else				// more than one run, just get rid of them
			{
				// Several runs are replaced by one covering all fItemCount items.
				removeAllElements();
				addElement(new RunChunk(0, fItemCount, value));
			}
		}
	}

	/** Return the number of items in this RunVector. */
	int getItemCount()
	{
		return fItemCount;
	}

	/** Return the cumulative values up to and including the row / column
	*	passed in.
	* @param row			The appropriate row / column number.
	* @return int			the current value
	*/
	int getCumItemValue(int row)
	{
		int cumValue = 0;
		int runIndex = findRun(row);
		RunChunk aRun = (RunChunk)elementAt(runIndex);

		// This adds the part of row's run up to and including row to every earlier full run. For
		// example, runs [0, 3, 10], [3, 4, 20] and row 4 give 2 * 20 + 30 = 70.
		cumValue = (row - aRun.fStart + 1) * aRun.fValue;

		if (runIndex > 0)	{	
			//get the values in the runs previous
			for (int i = 0; i < runIndex; i++)	{
				aRun = (RunChunk)elementAt(i);
				cumValue += aRun.fValue * aRun.fCount;
			}
			return cumValue;
		} else	{
			return cumValue;
		}
	}

	/** Get the cumulative values for all items in this RunVector.
	* @return int			cumulative values so far
	*/
	int getCumItemValues()
	{
		int cumValue = 0;
		RunChunk aRun;
		// Step through the runs adding value * count for each
		for (int j = 0; j < size(); j++)
		{
			aRun = (RunChunk)elementAt(j);
			cumValue += aRun.fValue * aRun.fCount;
		}
		return cumValue;
	}

	/** do two things - return the item a given coordinate
	*	falls within, and adds up the values in the runs
	*	up to the containing run along the way
	* @param coordinate	How far down / across the screen are we...
	* @return int			which item is at the screen coordinate.
	*/
	int findItemContains(int coordinate)
	{
		RunChunk aRun;
		int cumValue, item;
		cumValue = item = 0;

		if (size() > 0)
		{
			for (int j = 0; j < size(); j++)
			{
				aRun = (RunChunk)elementAt(j);
				// A coordinate exactly on a run's end boundary belongs to that run.
				if (coordinate <= (cumValue + (aRun.fCount * aRun.fValue)))
				{	// the 'coordinate' is in this run!
					// fValue must be nonzero here, since integer division by zero throws
					// ArithmeticException. For example, run [0, 5, 20] at cumValue 0 and
					// coordinate 25 gives 0 + 45 / 20 = 2.
					item = aRun.fStart + ((coordinate - cumValue + aRun.fValue) / aRun.fValue);
					break;
				}
				else
				{	// the 'coordinate' is in a later run
					cumValue += (aRun.fCount * aRun.fValue);
				}
			}
		}
		// This caps a result past the last item, e.g. coordinate 100 on [0, 5, 20] gives 6, capped
		// to 5. A coordinate beyond every run leaves item at 0, as does an empty vector.
		return Math.min(item, getItemCount());
	}
}
