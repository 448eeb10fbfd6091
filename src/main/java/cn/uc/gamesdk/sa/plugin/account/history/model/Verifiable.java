package cn.uc.gamesdk.sa.plugin.account.history.model;

/**可验证的接口定义，提供了Valid这一基本可验证概念。*/
public interface Verifiable {
	/**对象是否处于合法状态。*/
	boolean isValid();
	
	/**重置对象内置状态。*/
	void reset();
}
