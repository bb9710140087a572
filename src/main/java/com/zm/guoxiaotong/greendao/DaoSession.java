/*
 * Creates one session that owns nine DAOs and hands each out through a getter. For each entity,
 * the constructor clones that DAO's configuration from the shared map, gives the clone an identity
 * scope of the requested type, builds the DAO on the clone with this session, and registers it
 * under its entity class. Because of the cloning, each session keeps its own identity scopes and
 * does not share cached entities with other sessions. clear() empties all nine identity scopes and
 * leaves the database untouched.
 */
package com.zm.guoxiaotong.greendao;

import com.zm.guoxiaotong.bean.AddressDefaultBean;
import com.zm.guoxiaotong.bean.AliveTimeBean;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.bean.DiscoverListBeanC;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.NewsChannel;
import com.zm.guoxiaotong.bean.NewsResult;
import com.zm.guoxiaotong.bean.TeacherRole;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Holds this session's cloned configurations, kept so that clear() can reach each one's
     * identity scope.
     */
    private final DaoConfig teacherRoleDaoConfig;
    private final DaoConfig childBeanDaoConfig;
    private final DaoConfig newsChannelDaoConfig;
    private final DaoConfig addressDefaultBeanDaoConfig;
    private final DaoConfig discoverListBeanCDaoConfig;
    private final DaoConfig contactsVosBeanDaoConfig;
    private final DaoConfig newsResultDaoConfig;
    private final DaoConfig membersBeanDaoConfig;
    private final DaoConfig aliveTimeBeanDaoConfig;

    /**
     * Each DAO is created once in the constructor, and its getter returns that same instance.
     */
    private final TeacherRoleDao teacherRoleDao;
    private final ChildBeanDao childBeanDao;
    private final NewsChannelDao newsChannelDao;
    private final AddressDefaultBeanDao addressDefaultBeanDao;
    private final DiscoverListBeanCDao discoverListBeanCDao;
    private final ContactsVosBeanDao contactsVosBeanDao;
    private final NewsResultDao newsResultDao;
    private final MembersBeanDao membersBeanDao;
    private final AliveTimeBeanDao aliveTimeBeanDao;

    /**
     * daoConfigMap must contain an entry for each of the nine DAO classes. A missing entry makes
     * get return null, and the clone call then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning means the identity scope set up here belongs only to this session's copy,
        // leaving the shared map entry unchanged for other sessions.
        teacherRoleDaoConfig = daoConfigMap.get(TeacherRoleDao.class).clone();
        teacherRoleDaoConfig.initIdentityScope(type);

        childBeanDaoConfig = daoConfigMap.get(ChildBeanDao.class).clone();
        childBeanDaoConfig.initIdentityScope(type);

        newsChannelDaoConfig = daoConfigMap.get(NewsChannelDao.class).clone();
        newsChannelDaoConfig.initIdentityScope(type);

        addressDefaultBeanDaoConfig = daoConfigMap.get(AddressDefaultBeanDao.class).clone();
        addressDefaultBeanDaoConfig.initIdentityScope(type);

        discoverListBeanCDaoConfig = daoConfigMap.get(DiscoverListBeanCDao.class).clone();
        discoverListBeanCDaoConfig.initIdentityScope(type);

        contactsVosBeanDaoConfig = daoConfigMap.get(ContactsVosBeanDao.class).clone();
        contactsVosBeanDaoConfig.initIdentityScope(type);

        newsResultDaoConfig = daoConfigMap.get(NewsResultDao.class).clone();
        newsResultDaoConfig.initIdentityScope(type);

        membersBeanDaoConfig = daoConfigMap.get(MembersBeanDao.class).clone();
        membersBeanDaoConfig.initIdentityScope(type);

        aliveTimeBeanDaoConfig = daoConfigMap.get(AliveTimeBeanDao.class).clone();
        aliveTimeBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every configuration has its identity scope, since each DAO
        // takes its configuration at construction.
        teacherRoleDao = new TeacherRoleDao(teacherRoleDaoConfig, this);
        childBeanDao = new ChildBeanDao(childBeanDaoConfig, this);
        newsChannelDao = new NewsChannelDao(newsChannelDaoConfig, this);
        addressDefaultBeanDao = new AddressDefaultBeanDao(addressDefaultBeanDaoConfig, this);
        discoverListBeanCDao = new DiscoverListBeanCDao(discoverListBeanCDaoConfig, this);
        contactsVosBeanDao = new ContactsVosBeanDao(contactsVosBeanDaoConfig, this);
        newsResultDao = new NewsResultDao(newsResultDaoConfig, this);
        membersBeanDao = new MembersBeanDao(membersBeanDaoConfig, this);
        aliveTimeBeanDao = new AliveTimeBeanDao(aliveTimeBeanDaoConfig, this);

        // Registration maps each entity class to its DAO, so AbstractDaoSession's generic entity
        // methods can find the right DAO from an object's class.
        registerDao(TeacherRole.class, teacherRoleDao);
        registerDao(ChildBean.class, childBeanDao);
        registerDao(NewsChannel.class, newsChannelDao);
        registerDao(AddressDefaultBean.class, addressDefaultBeanDao);
        registerDao(DiscoverListBeanC.class, discoverListBeanCDao);
        registerDao(ContactsVosBean.class, contactsVosBeanDao);
        registerDao(NewsResult.class, newsResultDao);
        registerDao(MembersBean.class, membersBeanDao);
        registerDao(AliveTimeBean.class, aliveTimeBeanDao);
    }

    /**
     * Drops every cached entity, so later loads build fresh objects from the rows. Stored data is
     * not changed.
     */
    public void clear() {
        teacherRoleDaoConfig.getIdentityScope().clear();
        childBeanDaoConfig.getIdentityScope().clear();
        newsChannelDaoConfig.getIdentityScope().clear();
        addressDefaultBeanDaoConfig.getIdentityScope().clear();
        discoverListBeanCDaoConfig.getIdentityScope().clear();
        contactsVosBeanDaoConfig.getIdentityScope().clear();
        newsResultDaoConfig.getIdentityScope().clear();
        membersBeanDaoConfig.getIdentityScope().clear();
        aliveTimeBeanDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the instance created in the constructor, which is the same on every call.
     */
    public TeacherRoleDao getTeacherRoleDao() {
        return teacherRoleDao;
    }

    public ChildBeanDao getChildBeanDao() {
        return childBeanDao;
    }

    public NewsChannelDao getNewsChannelDao() {
        return newsChannelDao;
    }

    public AddressDefaultBeanDao getAddressDefaultBeanDao() {
        return addressDefaultBeanDao;
    }

    public DiscoverListBeanCDao getDiscoverListBeanCDao() {
        return discoverListBeanCDao;
    }

    public ContactsVosBeanDao getContactsVosBeanDao() {
        return contactsVosBeanDao;
    }

    public NewsResultDao getNewsResultDao() {
        return newsResultDao;
    }

    public MembersBeanDao getMembersBeanDao() {
        return membersBeanDao;
    }

    public AliveTimeBeanDao getAliveTimeBeanDao() {
        return aliveTimeBeanDao;
    }

}
