/*
 * Keeps a linear undo/redo log of editor actions with a cursor. indexInHistory counts the actions
 * currently applied and stays between 0 and actions.size(). Recording an action discards
 * everything after the cursor, appends the new action and advances the cursor. backHistory steps
 * the cursor back and returns the action to undo; forwardHistory returns the action at the cursor
 * and steps it forward.
 */
package com.zalvarex.photo.richtext.editor;

import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.richtext.editor.RichTextEditAction.RichTextEditActionType;

import java.util.ArrayList;

/**
 * 文本操作记录表
 * 
 */
public class RichTextEditHistory {
	// 文本操作记录
	ArrayList<RichTextEditAction> actions = new ArrayList<RichTextEditAction>();
	// 当前操作位置
	int indexInHistory = 0;

	public RichTextEditHistory() {

	}

	/**
	 * 添加节点操作记录
	 * 
	 * @param type
	 * @param idx
	 * @param node
	 */
	public void addAction(RichTextEditActionType type, int idx, RichTextNode node) {
		// Only actions before the cursor are kept, which drops the redo tail; for example, with
		// [A,B,C] and the cursor at 1 after two undos, adding D gives [A,D] with the cursor at 2.
		ArrayList<RichTextEditAction> actionsNew = new ArrayList<RichTextEditAction>();
		for (int i = 0; i < indexInHistory; i++) {
			actionsNew.add(actions.get(i));
		}
		actions = actionsNew;

		RichTextEditAction action = new RichTextEditAction(type, idx, node);
		actions.add(action);
		indexInHistory++;
	}

	/**
	 * 添加节点操作记录
	 * 
	 * @param type
	 * @param idx
	 * @param nodes
	 */
	public void addAction(RichTextEditActionType type, int idx,
			ArrayList<RichTextNode> nodes) {
		ArrayList<RichTextEditAction> actionsNew = new ArrayList<RichTextEditAction>();
		for (int i = 0; i < indexInHistory; i++) {
			actionsNew.add(actions.get(i));
		}
		actions = actionsNew;

		RichTextEditAction action = new RichTextEditAction(type, idx, nodes);
		actions.add(action);
		indexInHistory++;
	}

	/**
	 * 添加文本更改记录
	 * 
	 * @param idx
	 * @param node
	 * @param text0
	 * @param text1
	 */
	public void addActionTextChanged(int idx, RichTextNode node, String text0,
			String text1) {
		// Same truncation as addAction, so a text edit after an undo also discards the redo tail.
		ArrayList<RichTextEditAction> actionsNew = new ArrayList<RichTextEditAction>();
		for (int i = 0; i < indexInHistory; i++) {
			actionsNew.add(actions.get(i));
		}
		actions = actionsNew;

		RichTextEditAction action = new RichTextEditAction(
				RichTextEditActionType.Text_Changed, idx, node, text0, text1);
		actions.add(action);
		indexInHistory++;
	}

	/**
	 * Example: with the cursor at 2, it moves to 1 and returns actions[1]; at 0 it returns null
	 * because there is nothing to undo.
	 */
	public RichTextEditAction backHistory() {
		if (indexInHistory <= 0) {
			return null;
		}

		indexInHistory--;
		RichTextEditAction action = actions.get(indexInHistory);
		return action;
	}

	public RichTextEditAction forwardHistory() {
		// Example: with [A,B] and the cursor at 1, it returns B and moves to 2; the next call
		// finds 2 > 1 and returns null.
		if (indexInHistory > actions.size() - 1) {
			return null;
		} else {
			return actions.get(indexInHistory++);
		}

	}

}
