/*
 * Declares the reads and writes on stored Tab rows that TabDaoImpl carries out.
 */
package com.zennemex.allvideodownloader.tab.dao;

import com.zennemex.allvideodownloader.tab.Tab;

import java.util.List;

public interface TabDao {

    List<Tab> getAll();

    void insert(Tab tab);

    void delete(Tab tab);

    void update(Tab tab);

    void deleteAll();
}
