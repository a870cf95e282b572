/*
 * Shows collected questions: all of them when the "mid" extra is 0, otherwise those for that mid.
 * It always opens at the first question and saves no position.
 */
package com.cyravan.superstudent.ui.activity.exercise;

import com.cyravan.superstudent.bean.Question;
import com.cyravan.superstudent.dao.SQLiteHelper;

import java.util.List;

public class ExerciseCollectionActivity extends ExerciseActivity {
	@Override
	protected List<Question> getQuestionsFromSql() {
		int mid = getIntent().getIntExtra("mid", 0);
		return mid == 0 ? SQLiteHelper.getAllCollectionQuestionProvider(mContext, carType,
				kemuType) : SQLiteHelper.getCollectionQuestionProvider(mContext, mid,
				carType, kemuType);
	}

	@Override
	protected int getIndex() {
		return 0;
	}

	@Override
	protected void saveQuestionIndexs(int pos) {
	}

	@Override
	protected boolean setPaichuVisible() {
		return false;
	}

	@Override
	public void doCollection() {
		super.doCollection();
		// 从列表中删除已取消收藏的item
		removeItem(getCurrentItem());
		// Un-collecting removes the current item. The screen closes once the list is empty;
		// otherwise the panel is refreshed for the item now in that slot.
		if(getQuestions().size() <= 0) {
			finish();
		} else {
			onFragmentSelected(getCurQuestionFragment(), getCurrentItem());
		}
	}
}
