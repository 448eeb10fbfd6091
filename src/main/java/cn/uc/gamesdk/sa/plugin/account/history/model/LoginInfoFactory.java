package cn.uc.gamesdk.sa.plugin.account.history.model;

/**登录信息构建的工厂类。*/
public interface LoginInfoFactory
{
	/**按照序号和具体模型信息构建实例。
	 * @param index 序号。
	 * @param record 账户记录信息。
	 * @return 可使用的实例。
	 */
	LoginInfo create(int index, LoginRecord record);
}
