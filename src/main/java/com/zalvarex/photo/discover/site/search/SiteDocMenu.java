/*
 * Builds two two-level menus from search facets: facets "menu00" and "menu10" give the top entries
 * of menu0 and menu1, and "menu01" and "menu11" give sub entries named "parent_child". Top entries
 * must all be built before any sub entries, since a sub entry is kept only when its parent key
 * already exists. Each top entry's list starts with "所有" plus its name. For example, "Travel" from
 * menu00 and "Travel_Beach" from menu01 give menu0 {"Travel": ["所有Travel", "Beach"]}.
 */
package com.zalvarex.photo.discover.site.search;

import java.util.ArrayList;
import java.util.HashMap;

public class SiteDocMenu {

	/**
	 * Keys are top entry names, and HashMap does not keep their insertion order.
	 */
	private HashMap<String, ArrayList<String>> menu0 = new HashMap<String, ArrayList<String>>();
	private HashMap<String, ArrayList<String>> menu1 = new HashMap<String, ArrayList<String>>();

	public HashMap<String, ArrayList<String>> getMenu0() {
		return menu0;
	}
	
	public HashMap<String, ArrayList<String>> getMenu1() {
		return menu1;
	}

	/**
	 * True for any non-empty facet list, even one holding none of the menu facets.
	 */
	boolean hasMenu = false;

	public SiteDocMenu(ArrayList<SiteDocFacet> facetList) {
		if (facetList == null || facetList.size() == 0) {
			hasMenu = false;
			return;
		}
		hasMenu = true;
		// top-level entries of the first menu
		for (int i = 0; i < facetList.size(); i++) {

			SiteDocFacet f = facetList.get(i);
			if (f != null && f.name.equals("menu00")) {

				ArrayList<SiteDocFacetCount> counts = f.getCounts();

				for (int j = 0; j < counts.size(); j++) {
					SiteDocFacetCount c = counts.get(j);
					String n = c.getName();
					ArrayList<String> menuList = new ArrayList<String>();
					menuList.add("所有" + n);
					// A repeated top name replaces the earlier list; no children exist yet at this
					// point, so nothing else is lost.
					menu0.put(n, menuList);
				}
			}
		}

		// top-level entries of the second menu
		for (int i = 0; i < facetList.size(); i++) {

			SiteDocFacet f = facetList.get(i);
			if (f != null && f.name.equals("menu10")) {
				ArrayList<SiteDocFacetCount> counts = f.getCounts();
				for (int j = 0; j < counts.size(); j++) {
					SiteDocFacetCount c = counts.get(j);
					String n = c.getName();
					ArrayList<String> menuList = new ArrayList<String>();
					menuList.add("所有" + n);
					menu1.put(n, menuList);
				}
			}
		}

		// sub entries are named "parent_child"
		for (int i = 0; i < facetList.size(); i++) {

			SiteDocFacet f = facetList.get(i);
			if (f != null && f.name.equals("menu01")) {
				ArrayList<SiteDocFacetCount> counts = f.getCounts();
				for (int j = 0; j < counts.size(); j++) {
					SiteDocFacetCount c = counts.get(j);
					String name = c.getName();
					// Only the first two parts are used: "A_B_C" adds "B" under "A", and a name
					// with no underscore is skipped.
					String[] levels = name.split("_");
					if(levels.length >= 2){
						ArrayList<String> str = menu0.get(levels[0]);
						// A child whose parent is not a top entry, such as "Food_Cake" with no
						// "Food" key, is dropped.
						if(str != null){
							str.add(levels[1]);
						}
					}
				}
			}
		}
		
		// Fills menu1 from "menu11" the same way the loop above fills menu0, after menu1's top
		// entries already exist.
		for (int i = 0; i < facetList.size(); i++) {

			SiteDocFacet f = facetList.get(i);
			if (f != null && f.name.equals("menu11")) {
				ArrayList<SiteDocFacetCount> counts = f.getCounts();
				for (int j = 0; j < counts.size(); j++) {
					SiteDocFacetCount c = counts.get(j);
					String name = c.getName();
					String[] levels = name.split("_");
					if(levels.length >= 2){
						ArrayList<String> str = menu1.get(levels[0]);
						if(str != null){
							str.add(levels[1]);
						}
					}
				}
			}
		}

	}

	public boolean isHasMenu() {
		return hasMenu;
	}

}
