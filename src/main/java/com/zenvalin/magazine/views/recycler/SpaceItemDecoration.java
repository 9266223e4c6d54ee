package com.zenvalin.magazine.views.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Helper class for adding space between items of a RecyclerView grid
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	private int mColumns;
	private int mSpace;

	public SpaceItemDecoration(int spaceWidth, int columns) {
		this.mSpace = spaceWidth;
		this.mColumns = columns;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int index = parent.getChildAdapterPosition(view);
		// Index 0 is left without any offsets set.
		if(index != 0) {
			// the second item gets space on all sides
			if(index == 1) {
				outRect.left = mSpace;
				outRect.top = mSpace;
				outRect.right = mSpace;
				outRect.bottom = mSpace;
			} else if(mColumns == 2) {
				// Odd indexes get no left inset.
				if (index % 2 == 1) {
					outRect.left = 0;
				} else {
					outRect.left = mSpace;
				}
				outRect.right = mSpace;
				outRect.bottom = mSpace;
			} else if (mColumns == 3) {
				// figure out what column this got placed in, zero indexed,
				// skipping the first two items
				int col = (index - 2) % mColumns;
				// Insets split each gap so neighbouring sides sum to mSpace; with mSpace 12,
				// columns get left/right 12/4, 8/8, 4/12.
				outRect.left = mSpace - col * mSpace / mColumns;
				outRect.right = (col + 1) * mSpace / mColumns;
				outRect.bottom = mSpace;
			} else {
				outRect.left = mSpace;
				outRect.right = mSpace;
				outRect.bottom = mSpace;
			}
		}
	}

}
