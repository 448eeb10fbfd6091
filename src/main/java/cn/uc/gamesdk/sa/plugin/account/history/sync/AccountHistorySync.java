/*
 * Merges the account database's login-history tables, first the per-game record tables and then
 * the account tables. Each merge runs through a TableMerge built with an AccountSelector, which
 * keys records by account and puts the newest login first, plus the LIMIT cap and an
 * AccountRowWriter that writes by the account column. The game merge supplies its own reader that
 * collapses rows to one per account. The account merge instead orders with a SelectorComparator
 * that puts valid records ahead of invalid ones. Callers need only sync(), which runs both merges
 * in that order.
 */
package cn.uc.gamesdk.sa.plugin.account.history.sync;

import cn.uc.gamesdk.sa.plugin.account.history.model.AccountDatabase;
import cn.uc.gamesdk.sa.plugin.account.history.model.GameLoginRecord;
import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;
import cn.uc.gamesdk.sa.plugin.account.history.model.Verifiable;
import cn.uc.gamesdk.sa.plugin.account.uc.login.ServiceTicketHistory;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.lib.data.merge.ItemSelector;
import cn.uc.gamesdk.sa.plugin.utils.lib.sqlite.Table;
import cn.uc.gamesdk.sa.plugin.utils.lib.sqlite.merge.TableMerge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * 同步账号登录历史记录表
 */
public class AccountHistorySync {
    /**
     * Cap handed to TableMerge.limit in both merges.
     */
    static final private int LIMIT = 50;

    public void sync() {
        syncGameRecordTables();
        syncAccountTables();
    }

    private void syncGameRecordTables() {
        // Game records are keyed by account with the newest login first. limit gets no comparator
        // here, unlike syncAccountTables.
        new TableMerge(AccountDatabase.getInstance().getGameRecordTables())
                .bySelector(new AccountSelector<GameLoginRecord>())
                .limit(LIMIT, null)
                .setReader(new TableMerge.Reader<GameLoginRecord>() {

                    @Override
                    public Collection<GameLoginRecord> read(Table<GameLoginRecord> table) {
                        List<GameLoginRecord> list = new ArrayList<>();
                        // Grouping by account with max(last_login_time) reads one row per account
                        // carrying its latest login time; in SQLite the bare game_id and game_name
                        // columns beside max() come from the row holding that maximum.
                        table.select("account", "game_id", "game_name", "max(last_login_time) as last_login_time")
                                .groupBy("account")
                                .query(list);
                        return list;
                    }
                })
                .dataWriter(new AccountRowWriter<GameLoginRecord>("account"))
                .run();
    }

    private void syncAccountTables() {
        // The same selector instance supplies the merge keys and backs the comparator, so both use
        // the same newest-first order.
        ItemSelector<ServiceTicketHistory> selector = new AccountSelector<>();

        // Unlike the game merge, no reader is set here.
        new TableMerge(AccountDatabase.getInstance().getAccountTables())
                .bySelector(selector)
                .limit(LIMIT, new SelectorComparator<>(selector))
                .dataWriter(new AccountRowWriter<ServiceTicketHistory>("account"))
                .run();
    }

    /**
     * Writes merge results back by matching the given key columns: update forces values onto
     * matching rows, remove deletes matching rows, and removeAll clears the table.
     */
    public static class AccountRowWriter<T extends LoginRecord>
            implements TableMerge.Writer<T> {
        String[] keyColumns;

        public AccountRowWriter(String... keyColumn) {
            // At least one key column is required, since every update and delete matches rows on
            // these columns.
            Check.d(keyColumn != null && keyColumn.length > 0);
            this.keyColumns = keyColumn;
        }

        @Override
        public void update(final Table<T> table, Collection<T> data) {
            table.updateByColumnsForcibly(data, keyColumns);
        }

        @Override
        public void remove(final Table<T> table, Collection<T> data) {
            table.deleteByColumns(data, keyColumns);
        }

        @Override
        public void removeAll(Table<T> table) {
            table.deleteAll();
        }
    }

    /**
     * Orders records for the account merge's limit, and holds the selector to break ties between
     * records of equal validity.
     */
    class SelectorComparator<T extends Verifiable> implements Comparator<T> {
        ItemSelector<T> selector;

        public SelectorComparator(ItemSelector<T> selector) {
            this.selector = selector;
        }

        @Override
        public int compare(T lhs, T rhs) {
            return compareWithPriority(lhs, rhs);
        }

        /**
         * 带有优先级的比较方法：
         * 1.isValid() 为 true 的项始终排在为 false 的项之前
         * 2.其余项按照传入的 {@link ItemSelector#compare(Object, Object)} 比较
         */
        public int compareWithPriority(T lhs, T rhs) {
            // A valid lhs against an invalid rhs gives -1, and the reverse gives 1. When both are
            // valid or both invalid, the selector decides, so the newer login comes first.
            return lhs.isValid() && !rhs.isValid()
                    ? -1 : !lhs.isValid() && rhs.isValid()
                    ? 1 : selector.compare(lhs, rhs);
        }
    }

    /**
     * 历史记录筛选器
     *
     * <br>以 account 作为 key，最后登录时间较近的项排在前面
     * <br>{@link AccountSelector#onReplaced(LoginRecord, LoginRecord)} 决定是否覆盖原位置的值
     */
    public static class AccountSelector<T extends LoginRecord>
            implements ItemSelector<T> {

        @Override
        public int compare(T lhs, T rhs) {
            // The larger last-login time sorts first: lhs at 200 against rhs at 100 gives -1, and
            // equal times give 0.
            return lhs.getLastLoginTime() > rhs.getLastLoginTime() ? -1
                    : lhs.getLastLoginTime() < rhs.getLastLoginTime() ? 1 : 0;
        }

        @Override
        public Object getKey(T item) {
            // Records that share an account count as the same item during the merge.
            return item.getAccount();
        }

        @Override
        public boolean onReplaced(T oldOne, T newOne) {
            // Answers false for every pair.
            return false;
        }
    }
}
