package Utils

import java.nio.file.Files
import org.junit.Assert._
import org.junit.Test

/** The job control options, the run lock and the job queue. */
class JobQEntryPointTest {
  val tmp = Files.createTempDirectory("jobq").toString
  val lock = s2f(tmp + "/prog.lock")
  JobQMaker.tmpdir.value = tmp; JobQMaker.attr.value = ""; JobQMaker.checkpoint.value = false
  class Prog(body: => Unit) extends JobQEntryPoint[Seq[String]] {
    val program = "prog"
    def run(args:Array[String]) = { body; args.toSeq }
  }
  def runQ(jobs:(String, String)*) = { val q = JobQMaker.JobQ("q", new Log); jobs.foreach(j => q.add(j._1, j._2)); q.run() }
  def read(f:String) = io.Source.fromFile(tmp + "/" + f).mkString.trim

  @Test def optionsReachJobQMakerAndArgumentsReachRun():Unit = {
    assertEquals(Seq("a", "b"), new Prog(assertTrue(lock.exists)).ep(Array("a", "--jobs", "3", "--attr", "nice -n 5", "b")))
    assertEquals((3, "nice -n 5"), (JobQMaker.jobs.value, JobQMaker.attr.value))
    assertFalse(lock.exists)
  }

  @Test def secondRunFailsAndLeavesTheLock():Unit = new Prog({
    assertThrows(classOf[IllegalStateException], () => new Prog(()).ep(Array()))
    assertTrue(lock.exists)
  }).ep(Array())

  @Test def unknownOptionThrowsAndTakesNoLock():Unit = {
    assertThrows(classOf[IllegalArgumentException], () => new Prog(()).ep(Array("--nosuch", "1")))
    assertFalse(lock.exists)
  }

  @Test def jobsRunWithDollarAndAttr():Unit = {
    JobQMaker.attr.value = "env X=1"
    runQ((1 to 3).map(i => ("j" + i, "echo #d#{X}" + i + " > " + tmp + "/out" + i)):_*)
    assertEquals(Seq("11", "12", "13"), (1 to 3).map(i => read("out" + i)))
  }

  @Test def failedJobIsNamed():Unit =
    assertEquals("Failed jobs in q: bad", assertThrows(classOf[RuntimeException], () => runQ("ok" -> "true", "bad" -> "exit 3")).getMessage)

  @Test def checkpointSkipsFinishedJobs():Unit = {
    JobQMaker.checkpoint.value = true
    for (_ <- 1 to 2) runQ("once" -> ("echo x >> " + tmp + "/count"))
    assertEquals("x", read("count"))
  }
}
