/*
 * Collects the server endpoint addresses the client calls, each a string constant made by joining
 * the shared base in URL with an action path. Interface fields are implicitly public, static and
 * final, and every value here is a compile-time constant string. The compiler therefore copies
 * each value into every class that reads it, so after editing the base or a path, all users must
 * be recompiled or they keep the old text. There are no methods and no state; callers read a
 * constant and hand it to their request code. Some names share one path while similar names point
 * at different paths, so go by the string rather than the name.
 */
package net;

/**
 * Holds only constants; a class reads them as URLs.NAME, or without the prefix if it implements
 * this interface.
 */
public interface URLs {
	/**
	 * Base for every endpoint below. It has no trailing slash and each path begins with one, so
	 * each join has exactly one slash: the base plus "/phone/user/get.action" gives the base
	 * followed directly by /phone/user/get.action. A trailing slash here would double the slash in
	 * every address.
	 */
	public static final String URL="https://crm-test.example";
	/**
	 * This path sits under /login/ while every other path in this interface starts with /phone/,
	 * so any matching or rewriting keyed on the /phone/ prefix would skip phone login.
	 */
	public static final String PHONE_LOGIN=URL+"/login/loginByPhone.action"; //登录
	public static final String PHONE_REGISTER=URL+"/phone/user/register.action";//注册
	public static final String PHONE_LOGOUT=URL+"/phone/user/logout.action";//退出登陆
	/**
	 * Holds exactly the same path as PHONE_LOGOUT, but it is a separate constant; editing one
	 * leaves the other on the old action.
	 */
	public static final String logout=URL+"/phone/user/logout.action";//退出登陆
	public static final String PHONE_SEND_CODE = URL+"/phone/user/sendSms.action";//发送异步校验验证码
	public static final String PHONE_UPDATE =URL+"/phone/user/updatePhone.action";//修改手机号
	public static final String UPLOAD_PHOTO = URL+"/phone/user/uploadHeadPhoto.action";//修改头像
	public static final String PASSWORD_UPDATE =URL+"/phone/user/updatePassword.action";//修改密码
	/**
	 * Same path as PASSWORD_UPDATE, kept as its own constant, so both must be changed together if
	 * the action moves.
	 */
	public static final String updatePassword =URL+"/phone/user/updatePassword.action";//修改密码
	public static final String LoadPersonal = URL+"/phone/user/get.action";//首页--本人信息
	/**
	 * Differs from LoadPersonal above: that one calls get.action and this one calls
	 * loadUserInfo.action, both under /phone/user/.
	 */
	public static final String loadUserInfo = URL+"/phone/user/loadUserInfo.action";//用户信息
	public static final String ForDuring = URL+"/phone/workPlan/getForDuring.action";//首页--时间日程展示日历
	public static final String Message_List = URL+"/phone/workRecord/getList.action";//首页--消息动态
	public static final String GetUserList=URL+"/phone/user/getList.action";//首页--消息动态分类---用户分组
	public static final String UpdateByField=URL+"/phone/user/update.action";//修改常用个人信息
	public static final String delete_Message=URL+"/phone/workRecord/delete.action";//删除跟进动态
	public static final String loadMyDocList=URL+"/phone/document/loadMyDocList.action";//合同页面
	public static final String LOAD_VERSION =URL+"/phone/version/getLast.action";//app版本校验
	public static final String riChengLoadDate=URL+"/phone/schedule/loadDate.action";//查看个人月日程信息
	public static final String saveSchedule=URL+"/phone/schedule/saveSchedule.action";//添加日程
	public static final String User_getAll = URL+"/phone/user/getAll.action"; //获取相关人员
	/**
	 * Shares its trailing comment with User_getAll but calls usersInGroups.action instead of
	 * getAll.action.
	 */
	public static final String User_getAllBySort = URL+"/phone/user/usersInGroups.action"; //获取相关人员
	public static final String isChange=URL+"/phone/document/isChange.action";//合同审核修整页面--合同变更
	public static final String loadDocumentView=URL+"/phone/document/view.action";//合同查看页面
	public static final String loadWaitDocList=URL+"/phone/document/loadWaitDocList.action";//待我审核的合同
	public static final String loadDocList=URL+"/phone/document/loadDocList.action";//合同列表
	public static final String loadDocByAudit=URL+"/phone/document/loadDocByAudit.action";//合同审批流程
	public static final String loadAudit=URL+"/phone/document/loadAudit.action";//合同流程中--审核中--已审核--未通过
	public static final String saveDocument=URL+"/phone/document/saveDocument.action";//保存合同
	public static final String updateStatus=URL+"/phone/document/updateStatus.action";//审核合同中---状态修改
	public static final String loadUserNew=URL+"/phone/document/loadUserNew.action";//系统管理员、审核主管  拿出最新资料
	public static final String loadAttachmentUrl=URL+"/phone/document/loadAttachmentUrl.action";//查询合同资料是否上传，上传后的链接地址
	/**
	 * Unlike its contract neighbours, which sit under /phone/document/, this path is under
	 * /phone/approval/.
	 */
	public static final String loadPigeonhole=URL+"/phone/approval/loadPigeonhole.action";//归档
	/**
	 * Shares its trailing comment with loadDocumentView, but that constant calls view.action and
	 * this one calls loadDocument.action.
	 */
	public static final String loadDocument=URL+"/phone/document/loadDocument.action";//合同查看页面
	

	

	public static final String personalList=URL+"/phone/workRecord/personalList.action";//首页--消息动态分类-查风人员-具体情况
	public static final String ProjectTaskUpdate = URL+"/phone/projTasks/update.action";//更改任务进度显示
    /**
     * Lives under /phone/project/, while listByCustomerId further down uses /phone/proj/ for a
     * similarly named lookup.
     */
    public static final String  customerProject = URL+"/phone/project/getByCustomerId.action";
    public static final String  getByUserId = URL+"/phone/project/getByUserId.action";//拿出用户的项目
    
	/*客户模块*/
	public static final String customer_getList = URL+"/phone/customer/getList.action";//客户列表
	public static final String customer_add = URL+"/phone/customer/save.action";//添加客户
	/**
	 * Calls delete.action, whereas deleteClient below calls remove.action on the same
	 * /phone/customer/ module; the two are different server actions.
	 */
	public static final String customer_del = URL+"/phone/customer/delete.action";//删除客户
	public static final String customer_marge = URL+"/phone/customer/merge.action";//合并客户
	public static final String checkClientRepeat = URL+"/phone/customer/checkRepeat.action";//客户查重
	public static final String updateClient = URL+"/phone/customer/update.action";//修改客户
	public static final String progress = URL+"/phone/progress/list.action" ;//获取项目进展列表以及二级项目进展
	/**
	 * Although grouped with the customer endpoints, this path is under /phone/proj/.
	 */
	public static final String getGroupId = URL+"/phone/proj/getGroupId.action" ;//获取客户的分组ID
	/**
	 * This group uses /phone/progress/, a different module from /phone/projProgress/, which
	 * saveProjectProgress and deteleProjectProgress use.
	 */
	public static final String  progress_add=URL+"/phone/progress/save.action";//添加客户跟进状态
	public static final String  progress_del=URL+"/phone/progress/delete.action";//删除客户跟进状态
	public static final String  progress_update=URL+"/phone/progress/update.action";//修改客户跟进状态
	public static final String  progress_sort=URL+"/phone/progress/sort.action";//修改客户跟进状态排序
	public static final String  projectType=URL+"/phone/projectType/list.action";//获取所有项目分类
	public static final String  projectType_add=URL+"/phone/projectType/save.action";//添加项目分类
	public static final String  projectType_del=URL+"/phone/projectType/delete.action";//删除项目分类
	public static final String  projectType_update=URL+"/phone/projectType/update.action";//修改项目分类
	
	public static final String  getClient=URL+"/phone/customer/get.action";//获得客户信息
	public static final String  deleteClient=URL+"/phone/customer/remove.action";//客户信息
	
	public static final String  createCompany=URL+"/phone/user/createCompany.action";//创建公司
	public static final String  serviceLife=URL+"/phone/user/serviceLife.action";//服务期开关
	public static final String  resetPassword=URL+"/phone/user/resetPassword.action";//重置密码
	public static final String changeAdmin=URL+ "/phone/user/changeUserRole.action"; //修改/type//老板/upgrade 4 /downgrade 2 /dimission 3
	public static final String  changeAccountantRole=URL+"/phone/user/changeAccountantRole.action";//修改用户的账户管理权限
	public static final String changeDailyRequired=URL+ "/phone/user/changeDailyRequired.action"; //修改有日志/is_daily_required：0 ,1
	public static final String changeStatus=URL+ "/phone/user/changeStatus.action"; //修改有状态/type//离职/status:8:无效,1:生效，2：离职无效，3：登录冻结4：管理员冻结#bureauId:太原市#officeId:尖草坪#licenseNo:直营
	public static final String  joinCompany=URL+"/phone/user/joinCompany.action";//加入公司
	/**
	 * Has no module segment after /phone/, the same as numberOfNewMessage below.
	 */
	public static final String  getPushInfo=URL+"/phone/getPushInfo.action";//获得消息推送和服务期关闭信息
	public static final String  numberOfNewMessage=URL+"/phone/numberOfNewMessage.action";//获得未读消息
	
	/*钉钉模块*/
	public static final String  saveTaskProgess=URL+"/phone/projTasksProgress/save.action";//创建新钉钉
	public static final String  updateTaskState=URL+"/phone/projTasks/updateState.action";//改变钉钉状态
	public static final String  updateTaskUsers=URL+"/phone/projTasks/updateUsers.action";//修改钉钉执行者
	public static final String  deleteTask=URL+"/phone/projTasks/delete.action";//删除任务
	
	
	/*项目模块*/
	public static final String  projectDelete=URL+"/phone/project/delete.action";//删除项目
	/**
	 * Calls /phone/project/update.action, distinct from updateProject at
	 * /phone/proj/update.action.
	 */
	public static final String  projectUpdate=URL+"/phone/project/update.action";//修改项目
	/**
	 * Same action name as updateTaskUsers, but under /phone/proj/ rather than /phone/projTasks/.
	 */
	public static final String  updateProjectUsers=URL+"/phone/proj/updateUsers.action";//修改项目创建者
	public static final String updateProjectState=URL+ "/phone/proj/updateState.action"; //修改项目状态
	/**
	 * This constant and updateCompanyName are the two paths under /phone/company/.
	 */
	public static final String  updateTaxID=URL+"/phone/company/updateTaxID.action";//更新税号
	public static final String  updateCompanyName=URL+"/phone/company/updateName.action";//修改公司名称
	public static final String  getMyAssignUser=URL+"/phone/user/getMyAssignUser.action";//拿出分配的服务人员
	public static final String  addAssignUser=URL+"/phone/user/addAssignUser.action";//添加分配的服务人员
	public static final String  deleteAssignUser=URL+"/phone/user/deleteAssignUser.action";//删除分配的服务人员
	/**
	 * Distinct from addAssignUser and deleteAssignUser; it calls assignUser.action.
	 */
	public static final String  assignUser=URL+"/phone/user/assignUser.action";
	public static final String  getReceiptList=URL+"/phone/projReceipt/list.action";//收款列表
	public static final String  updateReceipt=URL+"/phone/projReceipt/update.action";//修改收款信息
	public static final String  saveReceipt=URL+"/phone/projReceipt/save.action";//保存收款信息
	public static final String  deleteReceipt=URL+"/phone/projReceipt/delete.action";//删除收款信息
	public static final String  listByCustomerId=URL+"/phone/proj/listByCustomerId.action";//拿出和用户相关的项目
	public static final String  listByCreaterId=URL+"/phone/proj/listByCreaterId.action";//拿出用户拥有的项目
	public static final String  getAnnexList=URL+"/phone/projAttachment/list.action";//拿出附件
	public static final String  saveAnnex=URL+"/phone/projAttachment/save.action";//保存附件
	public static final String  updateAnnex=URL+"/phone/projAttachment/update.action";//更新附件
	public static final String  getAnnexDetail=URL+"/phone/projAttachment/get.action";//附件详情
	public static final String  deleteAnnex=URL+"/phone/projAttachment/delete.action";//删除附件
	public static final String  signContract=URL+"/phone/projContract/save.action";//签订合同
	public static final String  updteContract=URL+"/phone/projContract/update.action";//修改合同
	/**
	 * Uses /phone/projProgress/, which is not the /phone/progress/ module of progress_del.
	 */
	public static final String  deteleProjectProgress=URL+"/phone/projProgress/delete.action";//删除项目子进展
	public static final String  deleteProject=URL+"/phone/proj/delete.action";//删除项目
	public static final String  updateGroupId=URL+"/phone/proj/updateGroupId.action";//修改项目分组id
	public static final String  updateProject=URL+"/phone/proj/update.action"; //修改项目
	public static final String  updateJoinUser=URL+"/phone/project/updateJoinUser.action";//修改协作人信息
	public static final String  saveProject=URL+"/phone/proj/save.action";//保存项目信息
	public static final String  allot=URL+"/phone/proj/allot.action";//向domain提交项目
	public static final String  getTaskForUsers=URL+"/phone/projTasks/listForUserId.action";//获取钉钉
	/**
	 * Despite the trailing comment, the path is under /phone/customer/ and calls
	 * deleteOwner.action.
	 */
	public static final String  deleteFollow=URL+"/phone/customer/deleteOwner.action";//删除项目相关人员
	/**
	 * Also under /phone/customer/; it calls addOwners.action, plural, while the delete call above
	 * uses the singular deleteOwner.action.
	 */
	public static final String  addFollow=URL+"/phone/customer/addOwners.action";//添加项目相关人员
	/**
	 * Calls /phone/project/list.action; getProject below calls /phone/proj/list.action, a
	 * different endpoint.
	 */
	public static final String  projectList = URL+"/phone/project/list.action"; //拿出项目列表
	public static final String  projectSelection = URL+"/phone/project/getForWorkRecord.action"; //拿出评论所需要的项目信息
	public static final String  projectLoad = URL+"/phone/project/load.action"; //拿出项目信息
	public static final String  updateRankingAccess = URL+"/phone/project/updateRankingAccess.action"; //更改排名权限
	public static final String  rankingAccess = URL+"/phone/project/rankingAccess.action"; //获得排名权限
	/**
	 * Calls countImageToRanking.action under /phone/project/, not countToRanking.action under
	 * /phone/proj/, which countToRanking uses.
	 */
	public static final String  projectRanKing = URL+"/phone/project/countImageToRanking.action";
	/**
	 * Calls /phone/project/save.action, while saveProject calls /phone/proj/save.action.
	 */
	public static final String  projectAdd = URL+"/phone/project/save.action"; //添加项目
	public static final String  getProject=URL+"/phone/proj/list.action";//项目列表
	public static final String  getProjectdetail=URL+"/phone/proj/get.action";//项目详情
	public static final String  saveProjectProgress=URL+"/phone/projProgress/save.action";//保存项目子进展
	public static final String  getProjectProgressList=URL+"/phone/projProgress/list.action";//项目子进展列表
	public static final String  getProjectTaskList=URL+"/phone/projTasks/list.action";//项目钉钉列表
	public static final String  getProjectTaskDetail=URL+"/phone/projTasks/get.action";//项目钉钉详情
	public static final String  saveProjectTask=URL+"/phone/projTasks/save.action";//保存项目钉钉
	public static final String  updatePrivacy=URL+"/phone/user/updatePrivacy.action";//修改是否私密
	/*个人设置*/
	public static final String  checkPassword=URL+"/phone/user/checkPassword.action";//校验初始密码
	public static final String  usersForGroup=URL+"/phone/user/usersForGroup.action";//拿出某个职务的人员
	public static final String getForChat = URL+ "/phone/user/getForChat.action"; // 请求会话id，代表我对某人的唯一身份
	public static final String getInterviewMsg = URL+ "/phone/user/getInterviewMsg.action"; // 通过userId和token获得该用户的面试信息
	public static final String remindList = URL+ "/phone/service/remindList.action"; // 大于一天的意向客户及定金客户
	
/*任务计划模块*/
	public static final String workPlanUpdate = URL+"/phone/workPlan/update.action"; //修改
	public static final String workPlanCreate = URL+"/phone/workPlan/save.action"; //添加工作计划
	public static final String workPlanDelete = URL+"/phone/workPlan/delete.action"; //删除工作计划
	public static final String holidayUpdate = URL+"/phone/holiday/update.action"; //修改假期时间表
	public static final String holidaySelectd = URL+"/phone/holiday/getForDuring.action"; //获取假期时间表
	/**
	 * Calls getByProjectId.action, while workPlan on the next line calls get.action on the same
	 * module.
	 */
	public static final String workPlanList = URL+"/phone/workPlan/getByProjectId.action"; //获取工作计划详情
	public static final String workPlan = URL+"/phone/workPlan/get.action"; //获取工作计划
	public static final String joinWorkPlan = URL+"/phone/workPlanUser/join.action"; //添加管理
	/**
	 * The counterpart of joinWorkPlan; both use /phone/workPlanUser/, not /phone/workPlan/.
	 */
	public static final String denyWorkPlan = URL+"/phone/workPlanUser/deny.action";
/*联系人*/
	public static final String contactCreate = URL+"/phone/contact/save.action"; //保存联系人
	public static final String contactUpdate = URL+"/phone/contact/update.action"; //修改联系人
	public static final String contactDelete = URL+"/phone/contact/delete.action"; //删除联系人
	public static final String saveContact = URL+"/phone/customerContact/save.action"; //添加联系人
	public static final String getContact = URL+"/phone/customerContact/get.action"; //获取联系人
	public static final String updateContact = URL+"/phone/customerContact/update.action"; //更新联系人
	public static final String deleteContact = URL+"/phone/customerContact/delete.action"; //删除联系人
	/**
	 * Under /phone/customer/, not under either contact module.
	 */
	public static final String contactClient = URL+"/phone/customer/contact.action"; //关联联系人
/*图表*/
	public static final String incomePieStatistics = URL+"/phone/chart/incomePie.action"; //当前用户的收入按项目分配情况-饼状图
	public static final String projectStatistics = URL+"/phone/chart/projectProgressPie.action"; //当前用户的项目按状态分配统计
	public static final String projectProgressFunnel = URL+"/phone/chart/projectProgressFunnel.action"; //當前登錄用戶的員工绩效考核漏斗图（将状态作为阶段）
	
	 //城镇联动
	public static final String getCityTowns = URL+"/phone/service/getCityTowns.action"; //联动
/*消息*/
	public static final String updateRead = URL+"/phone/message/updateRead.action"; //修改已读标志
	public static final String messageList = URL+"/phone/message/list.action"; //消息列表
	public static final String messageDel = URL+"/phone/message/delete.action"; //消息删除
	
/*标签*/
	public static final String tagList = URL+"/phone/tag/getTagList.action"; //标签列表
	public static final String tagAdd = URL+"/phone/tag/add.action"; //添加标签
	public static final String tagUPdate = URL+"/phone/tag/update.action"; //修改标签
	public static final String tagDelete = URL+"/phone/tag/delete.action"; //删除标签
	
/*评论*/
	public static final String send = URL+"/phone/workRecord/save.action";//发布动态
	public static final String relatedToMe = URL+"/phone/comment/getNewList.action"; //请求与我相关
	/**
	 * Holds the same path as comment on the next line, so both names reach one server action.
	 */
	public static final String commentActive = URL+"/phone/comment/save.action"; //动态下面的评论
	public static final String comment = URL+"/phone/comment/save.action"; //评论项
	public static final String delete_Comment = URL+"/phone/comment/delete.action"; //删除评论
	public static final String countToRanking = URL+"/phone/proj/countToRanking.action"; //获得客户排名
	public static final String getByProjectId = URL+"/phone/workRecord/getByProjectId.action"; //通过项目id获得动态
	public static final String getByGroupId = URL+"/phone/proj/getByGroupId.action"; //通过分组id获得项目
	public static final String clickLike = URL+"/phone/workRecord/clickLike.action"; //动态赞附件
	/**
	 * Same path as getMessageById further down; readById, by contrast, calls readById.action.
	 */
	public static final String getActiveDetail = URL+"/phone/workRecord/getById.action"; //动态详情
	public static final String readById = URL+"/phone/workRecord/readById.action"; //拿出通过id拿出单个动态，改成信息查看模块
	/**
	 * Pairs with saveTaskProgess in the task block; both use /phone/projTasksProgress/.
	 */
	public static final String deleteTaskProgess = URL+"/phone/projTasksProgress/delete.action"; //删除我的钉盯详细的进度
	public static final String getMessageById = URL+"/phone/workRecord/getById.action";


/*员工打卡*/
	public static final String saveBeginRecord = URL+"/phone/attend/saveBeginRecord.action"; //开始打卡
	public static final String saveEndRecord = URL+"/phone/attend/saveEndRecord.action"; //结束打卡
	
	public static final String appointment = URL+"/phone/user/appointment.action"; //预约集合
	
	/**
	 * A login path under /phone/user/, unlike PHONE_LOGIN, which uses /login/.
	 */
	public static final String visitorLogin = URL+"/phone/user/visitorLogin.action"; //游客登陆通道
	
	public static final String myCompanys = URL+"/phone/user/myCompanys.action"; //我的公司集合
	
	public static final String switchCompany = URL+"/phone/user/switchCompany.action"; //切换公司
	
	/**
	 * A general upload under /phone/file/, separate from UPLOAD_PHOTO, which calls
	 * uploadHeadPhoto.action under /phone/user/.
	 */
	public static final String uploadImage = URL+"/phone/file/uploadImage.action"; //上传图片
	
	public static final String getModuleUrl = URL+"/phone/user/getModuleUrl.action";
	
	/**
	 * The three approval lists share /phone/approval/ with loadPigeonhole and differ only in the
	 * action name.
	 */
	public static final String loadProcessedList = URL+"/phone/approval/loadProcessedList.action";//已处理
	public static final String loadIsProcessedList = URL+"/phone/approval/loadIsProcessedList.action";//已办理
	/**
	 * The name says approved, but the path calls the generic loadList.action.
	 */
	public static final String loadApprovedList = URL+"/phone/approval/loadList.action";//待审核，已审核，未通过集合
	
	//规章制度展示
	public static final String RuleCompany =  URL+"/phone/companyRule/list.action";
	//规章制度添加
	public static final String RuleCompanySave =  URL+"/phone/companyRule/save.action";
	//修改
	public static final String RuleCompanyUpdate =  URL+"/phone/companyRule/update.action";
	//删除
	public static final String RuleCompanyDel =  URL+"/phone/companyRule/delete.action";

	
}
