package cn.norvivo.cache;

/**
 * This interface defines no meaning for non-zero results.
 */
public interface IExecutor {
	/**
	 * 成功0
	 * @return 返回0为成功
	 */
	public int execute();

}
